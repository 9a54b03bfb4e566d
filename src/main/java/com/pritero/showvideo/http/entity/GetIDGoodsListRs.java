/*
 * Holds a goods-list reply with result, msg and a list of GetIDGoodsInfoEntity; result and msg are
 * parcelled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetIDGoodsListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetIDGoodsInfoEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// result is written before msg, matching how createFromParcel reads them.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetIDGoodsListRs> CREATOR = new Creator<GetIDGoodsListRs>() {

		@Override
		public GetIDGoodsListRs createFromParcel(Parcel source) {
			// The restored object has a null list, as only the two strings are read.
			GetIDGoodsListRs p = new GetIDGoodsListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetIDGoodsListRs[] newArray(int size) {
			return new GetIDGoodsListRs[size];
		}
	};
}
