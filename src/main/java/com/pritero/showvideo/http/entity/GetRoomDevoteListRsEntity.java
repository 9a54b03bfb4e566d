/*
 * Holds one contributor row (userid, username, headiconurl and count, all strings) and moves it
 * through a Parcel field by field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomDevoteListRsEntity implements Parcelable {
	public String userid;
	public String username;
	public String headiconurl;
	public String count;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(headiconurl);
		dest.writeString(count);
	}

	public static final Creator<GetRoomDevoteListRsEntity> CREATOR = new Creator<GetRoomDevoteListRsEntity>() {

		@Override
		public GetRoomDevoteListRsEntity createFromParcel(Parcel source) {
			GetRoomDevoteListRsEntity p = new GetRoomDevoteListRsEntity();
			p.userid = source.readString();
			p.username = source.readString();
			p.headiconurl = source.readString();
			p.count = source.readString();
			return p;
		}

		@Override
		public GetRoomDevoteListRsEntity[] newArray(int size) {
			return new GetRoomDevoteListRsEntity[size];
		}
	};
}
