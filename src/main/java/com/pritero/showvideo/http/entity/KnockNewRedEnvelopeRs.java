/*
 * Holds result, msg and a KnockRedEnvelopeEntity named key. writeToParcel and CREATOR move only
 * result and msg, in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockNewRedEnvelopeRs implements Parcelable {
	public String result;
	public String msg;
	public KnockRedEnvelopeEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<KnockNewRedEnvelopeRs> CREATOR = new Creator<KnockNewRedEnvelopeRs>() {

		@Override
		public KnockNewRedEnvelopeRs createFromParcel(Parcel source) {
			KnockNewRedEnvelopeRs p = new KnockNewRedEnvelopeRs();
			// key is not read back from the parcel, so it is null in the rebuilt instance.
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public KnockNewRedEnvelopeRs[] newArray(int size) {
			return new KnockNewRedEnvelopeRs[size];
		}
	};
}
