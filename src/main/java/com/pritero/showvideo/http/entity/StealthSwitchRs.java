/*
 * Holds a reply with a result, a message and a StealthEntity key; result and msg can travel
 * through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StealthSwitchRs implements Parcelable {
	public String result;
	public String msg;
	public StealthEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads result then msg, the same order they are written here.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<StealthSwitchRs> CREATOR = new Creator<StealthSwitchRs>() {

		@Override
		public StealthSwitchRs createFromParcel(Parcel source) {
			StealthSwitchRs p = new StealthSwitchRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public StealthSwitchRs[] newArray(int size) {
			return new StealthSwitchRs[size];
		}
	};
}
