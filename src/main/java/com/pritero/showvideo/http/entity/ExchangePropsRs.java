/*
 * Carries a reply's result and msg strings plus an IntegralExchangeEntity, with the two strings
 * passed through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangePropsRs implements Parcelable {
	public String result;
	public String msg;
	public IntegralExchangeEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads these back in the same order, result then msg; reordering either
		// side would swap the two values.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<ExchangePropsRs> CREATOR = new Creator<ExchangePropsRs>() {

		@Override
		public ExchangePropsRs createFromParcel(Parcel source) {
			ExchangePropsRs p = new ExchangePropsRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public ExchangePropsRs[] newArray(int size) {
			return new ExchangePropsRs[size];
		}
	};
}
