/*
 * Holds a server reply made of a result string, a message and a GetPrettyCodeListRsEntity key, and
 * can be written to and rebuilt from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetCurrentPrettyCodeRs implements Parcelable {
	public String result;
	public String msg;
	public GetPrettyCodeListRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings are written in this order and createFromParcel reads them back in the same
		// order, so both sides must change together.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<SetCurrentPrettyCodeRs> CREATOR = new Creator<SetCurrentPrettyCodeRs>() {

		@Override
		public SetCurrentPrettyCodeRs createFromParcel(Parcel source) {
			SetCurrentPrettyCodeRs p = new SetCurrentPrettyCodeRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public SetCurrentPrettyCodeRs[] newArray(int size) {
			return new SetCurrentPrettyCodeRs[size];
		}
	};
}
