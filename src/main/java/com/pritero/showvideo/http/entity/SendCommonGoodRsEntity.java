/*
 * Holds the nine string fields of a gift result and parcels them. writeToParcel writes value first
 * and totalvalue last, and CREATOR reads the same sequence into a fresh instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendCommonGoodRsEntity implements Parcelable {
	/** 礼物价值*/
	public String value;
	/** 用户id  */
	public String userid;
	public String talentlevel;
	public String richeslevel;
	/** 返回 message*/
	public String msg;
	
	public String time;
	public String productid;
	public String count;
	public String totalvalue;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each writeString accepts null and readString returns it as null, so unset fields stay
		// unset after transfer.
		dest.writeString(value);
		dest.writeString(userid);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(msg);
		dest.writeString(time);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(totalvalue);
	}
	 public static final Parcelable.Creator<SendCommonGoodRsEntity> CREATOR = 
	            new Creator<SendCommonGoodRsEntity>() { 
	                @Override
	                public SendCommonGoodRsEntity createFromParcel(Parcel source) { 
	                	SendCommonGoodRsEntity dest = new SendCommonGoodRsEntity(); 
	                    // The reads mirror the writes one for one. A field added to only one side
	                    // shifts every later value; for example, if msg were not read, time would
	                    // land in msg.
	                    dest.value = source.readString(); 
	                    dest.userid = source.readString();
	                    dest.talentlevel = source.readString();
	                    dest.richeslevel = source.readString();
	                    dest.msg = source.readString();
	                    dest.time = source.readString();
	                    dest.productid = source.readString();
	                    dest.count = source.readString();
	                    dest.totalvalue = source.readString();
	                    return dest; 
	                } 
	                
	                @Override
	                public SendCommonGoodRsEntity[] newArray(int size) { 
	                    return new SendCommonGoodRsEntity[size]; 
	                } 
	            }; 
}
