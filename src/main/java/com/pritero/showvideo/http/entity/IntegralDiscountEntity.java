/*
 * Carries the user's integral balance and a discount, both as strings, through a Parcel in the
 * order myIntegral, then discount.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralDiscountEntity implements Parcelable{
	
	public String myIntegral;
	
	public String discount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(myIntegral);
		dest.writeString(discount);
	
	}
	
	public static final Creator<IntegralDiscountEntity> CREATOR = new Creator<IntegralDiscountEntity>() {

		@Override
		public IntegralDiscountEntity createFromParcel(Parcel source) {
			
			IntegralDiscountEntity p = new IntegralDiscountEntity();  
			
			// The reads mirror writeToParcel exactly. Reading discount first would swap the
			// balance and the discount without raising any error.
			p.myIntegral = source.readString();
			p.discount = source.readString();
			
			return p;
	                
		}

		@Override
		public IntegralDiscountEntity[] newArray(int size) {
			
			return new IntegralDiscountEntity[size];			
		}
		
	};
	
}
