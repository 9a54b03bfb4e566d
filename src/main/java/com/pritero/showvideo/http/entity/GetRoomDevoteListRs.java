/*
 * Holds a contribution-list reply: result, msg and type strings, plus three lists of entries named
 * todaylist, weeklist and monthlist. Parcelling carries only the strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetRoomDevoteListRs implements Parcelable {
	public String result;
	public String msg;
	public String type;
	public ArrayList<GetRoomDevoteListRsEntity> todaylist;
	public ArrayList<GetRoomDevoteListRsEntity> weeklist;
	public ArrayList<GetRoomDevoteListRsEntity> monthlist;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(type);
	}

	public static final Creator<GetRoomDevoteListRs> CREATOR = new Creator<GetRoomDevoteListRs>() {

		@Override
		public GetRoomDevoteListRs createFromParcel(Parcel source) {
			GetRoomDevoteListRs p = new GetRoomDevoteListRs();
			p.result = source.readString();
			p.msg = source.readString();
			p.type = source.readString();
			return p;
		}

		@Override
		public GetRoomDevoteListRs[] newArray(int size) {
			return new GetRoomDevoteListRs[size];
		}
	};
}
