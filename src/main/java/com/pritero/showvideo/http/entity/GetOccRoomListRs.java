/*
 * Holds a room-list reply with result, msg and a list of GetOccRoomListEntity; result and msg pass
 * through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetOccRoomListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetOccRoomListEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel, which reads result first.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetOccRoomListRs> CREATOR = new Creator<GetOccRoomListRs>() {

		@Override
		public GetOccRoomListRs createFromParcel(Parcel source) {
			// list is not restored and stays null.
			GetOccRoomListRs p = new GetOccRoomListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetOccRoomListRs[] newArray(int size) {
			return new GetOccRoomListRs[size];
		}
	};
}
