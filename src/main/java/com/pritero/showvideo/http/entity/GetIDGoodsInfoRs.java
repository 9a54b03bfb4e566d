/*
 * Holds a goods-info reply: result and msg plus a GetIDGoodsInfoEntity, with the two strings going
 * through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetIDGoodsInfoRs implements Parcelable {
	public String result;
	public String msg;
	public GetIDGoodsInfoEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This must mirror createFromParcel's read order, result first and msg second.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetIDGoodsInfoRs> CREATOR = new Creator<GetIDGoodsInfoRs>() {

		@Override
		public GetIDGoodsInfoRs createFromParcel(Parcel source) {
			// key is left null on the restored object, since only the two strings are read.
			GetIDGoodsInfoRs p = new GetIDGoodsInfoRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetIDGoodsInfoRs[] newArray(int size) {
			return new GetIDGoodsInfoRs[size];
		}
	};
}
