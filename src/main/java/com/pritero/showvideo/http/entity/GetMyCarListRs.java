/*
 * Holds a car-list response and lets it cross a Parcel. Only result and msg are written, in that
 * order, and CREATOR reads them back in that same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetMyCarListRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	
	/**
	 * Not parceled, so list is null in a copy built by CREATOR.
	 */
	public ArrayList<GetMyCarListRsEntity> list;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetMyCarListRs> CREATOR = new Creator<GetMyCarListRs>() {

		@Override
		public GetMyCarListRs createFromParcel(Parcel source) {
			GetMyCarListRs p = new GetMyCarListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetMyCarListRs[] newArray(int size) {
			return new GetMyCarListRs[size];
		}
	};


}
