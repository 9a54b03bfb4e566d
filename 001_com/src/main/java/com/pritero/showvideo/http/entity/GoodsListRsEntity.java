/*
 * Describes one goods item as eight public strings, such as its id, name, icon URL, value, level
 * and integral. It implements Parcelable so the item can be flattened into an Android Parcel and
 * rebuilt through CREATOR. Both sides rely on a fixed positional order of strings rather than on
 * named keys.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsListRsEntity implements Parcelable{

	public String productid;
	
	public String productname;

	public String updateDate;

	public String icourl;

	public String productvalue;

	public String remark;

	public String productlevel;

	public String productIntegral;  
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		

		// Parcel order is positional: createFromParcel must read these eight fields in exactly this
		// sequence, or every later field shifts into the wrong slot.
		dest.writeString(productid);
		dest.writeString(productname);
		dest.writeString(updateDate);
		dest.writeString(productvalue);
		dest.writeString(productlevel);
		dest.writeString(productIntegral);
		dest.writeString(icourl);
		dest.writeString(remark);

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GoodsListRsEntity> CREATOR = new Creator<GoodsListRsEntity>() {

		@Override
		public GoodsListRsEntity createFromParcel(Parcel source) {
			
			GoodsListRsEntity p = new GoodsListRsEntity();               
			// Reads follow the write order, not the declaration order: the fourth string is
			// productvalue, and icourl comes seventh, after productIntegral.
			p.productid = source.readString();
			p.productname = source.readString();
			p.updateDate = source.readString();
			p.productvalue = source.readString();
			p.productlevel = source.readString();
			p.productIntegral = source.readString();
			p.icourl = source.readString();
			p.remark = source.readString();
			return p;
	                
		}

		@Override
		public GoodsListRsEntity[] newArray(int size) {
			
			return new GoodsListRsEntity[size];			
		}
		
	};
	
}
