/*
 * Wraps a result string, a message and one nested JoinIDGoodsRsEntity as a Parcelable, so the
 * whole reply can be written to an Android Parcel and rebuilt from it.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinIDGoodsRs implements Parcelable {
	public String result;
	public String msg;
	public JoinIDGoodsRsEntity key;
	/**
	 * result, msg and key travel through the parcel in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeParcelable(this.key, flags);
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
			// The entity's class loader is passed so the nested Parcelable's class can be found
			// when it is rebuilt. A key written as null reads back as null.
			p.key=source.readParcelable(JoinIDGoodsRsEntity.class.getClassLoader());
			return p;
		}
		

		@Override
		public JoinIDGoodsRs[] newArray(int size) {
			return new JoinIDGoodsRs[size];
		}
	};

}
