/*
 * Holds the guardian list reply: result, msg and a list of entries. Only result and msg are
 * carried through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetRoomGuardianListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetRoomGuardianListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetRoomGuardianListRs> CREATOR = new Creator<GetRoomGuardianListRs>() {

		@Override
		public GetRoomGuardianListRs createFromParcel(Parcel source) {
			GetRoomGuardianListRs p = new GetRoomGuardianListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetRoomGuardianListRs[] newArray(int size) {
			return new GetRoomGuardianListRs[size];
		}
	};
}
