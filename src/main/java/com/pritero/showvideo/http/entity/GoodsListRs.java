/*
 * Carries a goods list response of result and msg strings and a list of GoodsListRsEntity, and
 * implements Parcelable so result and msg can pass through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsListRs implements Parcelable {

	public String result;

	public String msg;

	public ArrayList<GoodsListRsEntity> list;

	public static final Creator<GoodsListRs> CREATOR =

	new Creator<GoodsListRs>() {

		@Override
		public GoodsListRs createFromParcel(Parcel source) {
			// Reads in the order writeToParcel writes: result, then msg.
			GoodsListRs info = new GoodsListRs();
			info.result = source.readString();
			info.msg = source.readString();

			return info;

		}

		@Override
		public GoodsListRs[] newArray(int size) {
			return new GoodsListRs[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.result);
		dest.writeString(this.msg);

	}
}
