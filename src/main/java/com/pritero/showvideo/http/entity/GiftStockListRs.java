/*
 * Holds a response's result and msg strings together with a list of GiftStockListRsEntity, and
 * makes the object Parcelable through writeToParcel and CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GiftStockListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GiftStockListRsEntity> list;
	/**
	 * Only result and msg are written, and createFromParcel reads those same two in that order, so
	 * list is null on a rebuilt instance.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}
	public static final Creator<GiftStockListRs> CREATOR = new Creator<GiftStockListRs>() {

		@Override
		public GiftStockListRs createFromParcel(Parcel source) {
			GiftStockListRs p = new GiftStockListRs();
			p.result=source.readString();
			p.msg=source.readString();
			return p;
		}
		

		@Override
		public GiftStockListRs[] newArray(int size) {
			return new GiftStockListRs[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

}
