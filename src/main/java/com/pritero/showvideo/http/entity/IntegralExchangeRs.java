/*
 * Holds a result, a message and an IntegralExchangeEntity key. writeToParcel and CREATOR carry
 * result and msg through a Parcel in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分兑换接口rs
 *
 */
public class IntegralExchangeRs implements Parcelable {

	public String result;
	public String msg;
	public IntegralExchangeEntity key;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<IntegralExchangeRs> CREATOR = new Creator<IntegralExchangeRs>() {

		@Override
		public IntegralExchangeRs createFromParcel(Parcel source) {
			
			IntegralExchangeRs p = new IntegralExchangeRs();               
			// The read order has to match writeToParcel, with result before msg. Otherwise the
			// message text would land in result.
			p.result = source.readString();
			p.msg = source.readString();
	               
			return p;
	                
        	}

		@Override
		public IntegralExchangeRs[] newArray(int size) {
			
			return new IntegralExchangeRs[size];			
		}
		
    	};

}
