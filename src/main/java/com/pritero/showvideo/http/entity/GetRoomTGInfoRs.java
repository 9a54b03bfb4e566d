/*
 * Holds result, msg and one GetRoomTGInfoRsEntity named key. Only the two strings go through a
 * Parcel, so key is null in a copy made by CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomTGInfoRs implements Parcelable {
	public String result;
	public String msg;
	public GetRoomTGInfoRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetRoomTGInfoRs> CREATOR = new Creator<GetRoomTGInfoRs>() {

		@Override
		public GetRoomTGInfoRs createFromParcel(Parcel source) {
			// Reads result, then msg, the same order in which writeToParcel wrote them.
			GetRoomTGInfoRs p = new GetRoomTGInfoRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetRoomTGInfoRs[] newArray(int size) {
			return new GetRoomTGInfoRs[size];
		}
	};
}
