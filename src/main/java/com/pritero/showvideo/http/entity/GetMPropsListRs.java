/*
 * Holds a reply with only result and msg, both carried through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMPropsListRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads result and then msg, so this order must stay.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetMPropsListRs> CREATOR = new Creator<GetMPropsListRs>() {

		@Override
		public GetMPropsListRs createFromParcel(Parcel source) {
			GetMPropsListRs p = new GetMPropsListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetMPropsListRs[] newArray(int size) {
			return new GetMPropsListRs[size];
		}
	};
}
