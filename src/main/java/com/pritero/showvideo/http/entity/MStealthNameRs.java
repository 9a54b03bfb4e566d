/*
 * Holds result, msg and a StealthEntity named key. Only result and msg pass through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MStealthNameRs implements Parcelable {
	public String result;
	public String msg;
	public StealthEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<MStealthNameRs> CREATOR = new Creator<MStealthNameRs>() {

		@Override
		public MStealthNameRs createFromParcel(Parcel source) {
			MStealthNameRs p = new MStealthNameRs();
			// Reads result then msg. key is never read here, so it stays null after unparcelling.
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public MStealthNameRs[] newArray(int size) {
			return new MStealthNameRs[size];
		}
	};
}
