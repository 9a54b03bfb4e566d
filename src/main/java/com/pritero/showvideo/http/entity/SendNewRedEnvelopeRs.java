package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds just result and msg, and both are parcelled, so a copy made by CREATOR matches the
 * original.
 */
public class SendNewRedEnvelopeRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes result first, then msg. createFromParcel reads in that same order.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<SendNewRedEnvelopeRs> CREATOR = new Creator<SendNewRedEnvelopeRs>() {

		@Override
		public SendNewRedEnvelopeRs createFromParcel(Parcel source) {
			SendNewRedEnvelopeRs p = new SendNewRedEnvelopeRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public SendNewRedEnvelopeRs[] newArray(int size) {
			return new SendNewRedEnvelopeRs[size];
		}
	};
}
