/*
 * Holds a received-gift response and lets it cross a Parcel. writeToParcel writes result then msg,
 * and CREATOR reads them back in that same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetReceiveGiftRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	/**
	 * Not written to the parcel, so a copy built by CREATOR has list null.
	 */
	public ArrayList<GetReceiveGiftRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GetReceiveGiftRs> CREATOR = new Creator<GetReceiveGiftRs>() {

		@Override
		public GetReceiveGiftRs createFromParcel(Parcel source) {
			GetReceiveGiftRs p = new GetReceiveGiftRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetReceiveGiftRs[] newArray(int size) {
			// Every slot starts null for Parcel to fill.
			return new GetReceiveGiftRs[size];
		}
	};


}
