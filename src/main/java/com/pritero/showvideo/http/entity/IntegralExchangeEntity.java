/*
 * Holds six string values, myIntegral through propid, and moves them through a Parcel by writing
 * and reading myIntegral, des, isconfirm, dcontent, count and propid in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralExchangeEntity implements Parcelable {
	/**
	 * 百度积分
	 */
	public String myIntegral;
	/**
	 * 兑换商品说明
	 */
	public String des;
	public String isconfirm;
	/**
	 * 兑换成功提示语
	 */
	public String dcontent;
	/**
	 * 库存  不显示
	 */
	public String count;
	/**
	 *  商品id
	 */
	public String propid;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A null value, such as an unset isconfirm, is written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.myIntegral);
		dest.writeString(this.des);
		dest.writeString(this.isconfirm);
		dest.writeString(this.dcontent);
		dest.writeString(this.count);
		dest.writeString(this.propid);
	}
	
	public static final Creator<IntegralExchangeEntity> CREATOR = new Creator<IntegralExchangeEntity>() {

		@Override
		public IntegralExchangeEntity createFromParcel(Parcel source) {
			// The fresh instance is filled strictly in write order, so a read inserted here would
			// shift every later field.
			IntegralExchangeEntity p = new IntegralExchangeEntity();
			p.myIntegral=source.readString();
			p.des=source.readString();
			p.isconfirm=source.readString();
			p.dcontent=source.readString();
			p.count=source.readString();
			p.propid=source.readString();
			return p;
		}
		

		@Override
		public IntegralExchangeEntity[] newArray(int size) {
			return new IntegralExchangeEntity[size];
		}
	};

}
