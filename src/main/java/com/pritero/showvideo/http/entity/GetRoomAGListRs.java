/*
 * Holds the reply for the room group list: result and msg strings, a single user entry named key,
 * and a list of group entries.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetRoomAGListRs implements Parcelable {
	public String result;
	public String msg;
	public UserInfoRsEntity key;
	public ArrayList<GetRoomAGListEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetRoomAGListRs> CREATOR = new Creator<GetRoomAGListRs>() {

		@Override
		public GetRoomAGListRs createFromParcel(Parcel source) {
			GetRoomAGListRs p = new GetRoomAGListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetRoomAGListRs[] newArray(int size) {
			return new GetRoomAGListRs[size];
		}
	};
}
