/*
 * Holds a room car-list response and lets it cross a Parcel. Only result and msg are written, in
 * that order, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetRoomCarListRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	
	/**
	 * Not parceled, so list is null in a copy built by CREATOR.
	 */
	public ArrayList<GetRoomCarListRsEntity> list;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetRoomCarListRs> CREATOR = new Creator<GetRoomCarListRs>() {

		@Override
		public GetRoomCarListRs createFromParcel(Parcel source) {
			GetRoomCarListRs p = new GetRoomCarListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetRoomCarListRs[] newArray(int size) {
			// Every slot starts null.
			return new GetRoomCarListRs[size];
		}
	};


}
