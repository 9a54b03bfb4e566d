/*
 * Parcelable response with result, msg and an AGInfoRsEntity key; only result and msg go through
 * the parcel, in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGInfoRs implements Parcelable{

	public static final Creator<AGInfoRs> CREATOR = new Creator<AGInfoRs>() {
		@Override
		public AGInfoRs createFromParcel(Parcel source) {
			AGInfoRs ty = new AGInfoRs() ;
			ty.result = source.readString();
			ty.msg = source.readString();
			return ty;
		}

		@Override
		public AGInfoRs[] newArray(int size) {
			return new AGInfoRs[size];
		}
	};

	public String result;

	public String msg;

	/**
	 * An object rebuilt by CREATOR has this field null, although AGInfoRsEntity is itself
	 * Parcelable.
	 */
	public AGInfoRsEntity key;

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
