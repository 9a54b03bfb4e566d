package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinIDGoodsRs implements Parcelable {
	public String result;
	public String msg;
	public JoinIDGoodsRsEntity key;
	/**
	 * Only result and msg travel through the parcel. key is not written, so a copy made from a
	 * parcel has key null.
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
	public static final Creator<JoinIDGoodsRs> CREATOR = new Creator<JoinIDGoodsRs>() {

		@Override
		public JoinIDGoodsRs createFromParcel(Parcel source) {
			JoinIDGoodsRs p = new JoinIDGoodsRs();
			p.result=source.readString();
			p.msg=source.readString();
			return p;
		}
		

		@Override
		public JoinIDGoodsRs[] newArray(int size) {
			return new JoinIDGoodsRs[size];
		}
	};

}
