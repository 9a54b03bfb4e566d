/*
 * Pairs a product id with a stock count, both stored as strings, and parcels them in that order so
 * CREATOR can rebuild the pair.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftStockListRsEntity implements Parcelable{

	public String productid;
	
	public String count;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(productid);
		// count is kept as a string end to end. Any caller doing arithmetic must parse it and
		// handle non-numeric or null values itself.
		dest.writeString(count);
	
	}
		
	public static final Creator<GiftStockListRsEntity> CREATOR = new Creator<GiftStockListRsEntity>() {

		@Override
		public GiftStockListRsEntity createFromParcel(Parcel source) {
			
			GiftStockListRsEntity p = new GiftStockListRsEntity();  
			
			p.productid = source.readString();
			p.count = source.readString();
			
			return p;
	                
		}

		@Override
		public GiftStockListRsEntity[] newArray(int size) {
			
			return new GiftStockListRsEntity[size];			
		}
		
	};
	
}
