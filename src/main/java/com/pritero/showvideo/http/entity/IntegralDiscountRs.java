/*
 * Holds a result, a message and an IntegralDiscountEntity key. Its Parcelable methods move result
 * and msg through a Parcel in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分折扣接口rs
 *
 */
public class IntegralDiscountRs implements Parcelable {

	public String result;
	public String msg;
	public IntegralDiscountEntity key;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<IntegralDiscountRs> CREATOR = new Creator<IntegralDiscountRs>() {

		@Override
		public IntegralDiscountRs createFromParcel(Parcel source) {
			
			IntegralDiscountRs p = new IntegralDiscountRs();               
			// result is read first and msg second, matching writeToParcel. describeContents
			// returns 0 because no file descriptors are written.
			p.result = source.readString();
			p.msg = source.readString();
	               
			return p;
	                
        	}

		@Override
		public IntegralDiscountRs[] newArray(int size) {
			
			return new IntegralDiscountRs[size];			
		}
		
    	};

}
