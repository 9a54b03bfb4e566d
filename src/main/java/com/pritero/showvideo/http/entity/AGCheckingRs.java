/*
 * Parcelable response holding result, msg and an AGCheckingRsEntity key; the parcel form carries
 * only result and msg, in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGCheckingRs implements Parcelable {

	public static final Creator<AGCheckingRs> CREATOR = new Creator<AGCheckingRs>() {

		@Override
		public AGCheckingRs createFromParcel(Parcel source) {
			AGCheckingRs ty = new AGCheckingRs();
			ty.result = source.readString();
			ty.msg = source.readString();
			return ty;
		}

		@Override
		public AGCheckingRs[] newArray(int size) {
			return new AGCheckingRs[size];
		}
	};

	public String result;

	public String msg;

	/**
	 * Left null on an object rebuilt through CREATOR.
	 */
	public AGCheckingRsEntity key;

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
