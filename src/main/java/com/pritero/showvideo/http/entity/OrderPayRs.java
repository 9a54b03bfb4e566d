/*
 * Holds an order reply: result and msg strings, plus an OrderPayEntity in key.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPayRs implements Parcelable{
	/**
	 * 结果
	 */
	public String result;
	/**
	 * 提示
	 */
	public String msg;
	/**
	 * 订单信息加密字符串  如果不成功则没有这个字段
	 */
	public OrderPayEntity key;
	
	public static final Creator<OrderPayRs> CREATOR = new Creator<OrderPayRs>() {

		@Override
		public OrderPayRs createFromParcel(Parcel source) {
			OrderPayRs ret = new OrderPayRs();
			// Only result and msg pass through the Parcel, in the same order writeToParcel writes
			// them. key is null after unparceling.
			ret.result = source.readString();
			ret.msg = source.readString();
			return ret;
		}

		@Override
		public OrderPayRs[] newArray(int size) {
			return new OrderPayRs[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
}
