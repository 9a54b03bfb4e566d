/*
 * Holds result, msg and a GetBuyCarRsEntity in key, and makes the object Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarRs implements Parcelable{

	public String result;
	public String msg;
	public GetBuyCarRsEntity key;


	public static final Parcelable.Creator<GetBuyCarRs> CREATOR = new Parcelable.Creator<GetBuyCarRs>() {
		@Override
		public GetBuyCarRs createFromParcel(Parcel source) {
			GetBuyCarRs getBuyCarRs = new GetBuyCarRs();
			getBuyCarRs.result = source.readString();
			getBuyCarRs.msg = source.readString();
			return getBuyCarRs;
		}

		@Override
		public GetBuyCarRs[] newArray(int size) {
			return new GetBuyCarRs[size];
		}
	};



	/**
	 * Only result and msg are written and read back, so key is null after createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);

	}

	@Override
	public int describeContents() {
		return 0;
	}
}
