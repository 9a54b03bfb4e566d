/*
 * Holds the result and msg of a medal-list reply and moves both through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMedalListRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is mirrored in createFromParcel: result is read first, msg second.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetMedalListRs> CREATOR = new Creator<GetMedalListRs>() {

		@Override
		public GetMedalListRs createFromParcel(Parcel source) {
			GetMedalListRs p = new GetMedalListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetMedalListRs[] newArray(int size) {
			return new GetMedalListRs[size];
		}
	};
}
