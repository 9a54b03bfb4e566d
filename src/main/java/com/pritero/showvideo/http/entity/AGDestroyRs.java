/*
 * Parcelable response with two strings, result and msg, written and read in that order by
 * writeToParcel and CREATOR; the order must stay the same in both places.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGDestroyRs implements Parcelable {
	public static final Creator<AGDestroyRs> CREATOR = new Creator<AGDestroyRs>() {
		@Override
		public AGDestroyRs createFromParcel(Parcel source) {
			AGDestroyRs ty = new AGDestroyRs();
			ty.result = source.readString();
			ty.msg = source.readString();
			return ty;
		}

		@Override
		public AGDestroyRs[] newArray(int size) {
			return new AGDestroyRs[size];
		}
	};

	public String result;

	public String msg;

	@Override
	public int describeContents() {
		// Zero because only strings go into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

}
