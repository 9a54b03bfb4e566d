/*
 * Parcelable response with result, msg and an AGHumanChangeRsEntity key; writeToParcel and CREATOR
 * move only result and msg, in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGHumanChangeRs implements Parcelable {

	public static final Creator<AGHumanChangeRs> CREATOR = new Creator<AGHumanChangeRs>() {
		@Override
		public AGHumanChangeRs createFromParcel(Parcel source) {
			AGHumanChangeRs ty = new AGHumanChangeRs();
			ty.result = source.readString();
			ty.msg = source.readString();
			return ty;
		}

		@Override
		public AGHumanChangeRs[] newArray(int size) {
			return new AGHumanChangeRs[size];
		}
	};

	public String result;

	public String msg;

	/**
	 * Null after rebuilding through CREATOR, since it is not part of the parcel.
	 */
	public AGHumanChangeRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

}
