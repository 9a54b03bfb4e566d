/*
 * Holds a gift-stock response and lets it cross a Parcel. Only result and msg are written, in that
 * order, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GiftStockListRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	/**
	 * Not parceled, so a copy built by CREATOR has list null.
	 */
	public ArrayList<GiftStockListRsEntity> list;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GiftStockListRs> CREATOR = new Creator<GiftStockListRs>() {

		@Override
		public GiftStockListRs createFromParcel(Parcel source) {
			GiftStockListRs p = new GiftStockListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GiftStockListRs[] newArray(int size) {
			return new GiftStockListRs[size];
		}
	};


}
