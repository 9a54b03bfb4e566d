/*
 * Carries the user's integral balance and a description string as a Parcelable, written and read
 * back in the order myIntegral, then des.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralExchangeEntity implements Parcelable{
	
	public String myIntegral;
	
	public String des;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(myIntegral);
		dest.writeString(des);
	
	}
	
	public static final Creator<IntegralExchangeEntity> CREATOR = new Creator<IntegralExchangeEntity>() {

		@Override
		public IntegralExchangeEntity createFromParcel(Parcel source) {
			
			IntegralExchangeEntity p = new IntegralExchangeEntity();  
			
			// Same order as writeToParcel. If the two reads were swapped, myIntegral would
			// silently receive the description text.
			p.myIntegral = source.readString();
			p.des = source.readString();
			
			return p;
	                
		}

		@Override
		public IntegralExchangeEntity[] newArray(int size) {
			
			return new IntegralExchangeEntity[size];			
		}
		
	};
	
}
