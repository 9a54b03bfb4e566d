/*
 * Holds a result with ten string fields and a list of SendLuckyGoogsRsEntity items, and parcels
 * all of them so the result can be passed between Android components. writeToParcel and CREATOR
 * share one layout: the strings in declared order, then the list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SendLuckyGoogsRs implements Parcelable{
	public String result;
	public String msg;
	public String userid;
	public String value;
	public String talentlevel;
	public String richeslevel;
	public String time;
	public String productid;
	public String count;
	public String totalvalue;
	/**
	 * May be null; writeList records that, and readArrayList returns null for it.
	 */
	public ArrayList<SendLuckyGoogsRsEntity> list;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(result);
	    dest.writeString(msg);
	    dest.writeString(userid);
	    dest.writeString(value);
	    dest.writeString(talentlevel);
	    dest.writeString(richeslevel);
	    dest.writeString(time);
	    dest.writeString(productid);
	    dest.writeString(count);
	    dest.writeString(totalvalue);
	    // writeList writes the size and then each element through writeValue, so every element
	    // must be a type Parcel can write, such as a Parcelable.
	    dest.writeList(list);
	}
    /**
     * Ten strings and then the list are read back in the writeToParcel order, result first and list last. The
     * two methods must always change together.
     */
    public static final Parcelable.Creator<SendLuckyGoogsRs> CREATOR = 
            new Creator<SendLuckyGoogsRs>() { 
                @Override
                public SendLuckyGoogsRs createFromParcel(Parcel source) { 
                	SendLuckyGoogsRs dest = new SendLuckyGoogsRs(); 
                	dest.result = source.readString(); 
                	dest.msg = source.readString();
                	dest.userid = source.readString();
                	dest.value = source.readString();
                	dest.talentlevel = source.readString();
                	dest.richeslevel = source.readString();
                	dest.time = source.readString();
                	dest.productid = source.readString();
                	dest.count = source.readString();
                	dest.totalvalue = source.readString();
                	// The class loader lets the parcel find each element's CREATOR when it
                	// rebuilds the list.
                	dest.list = source.readArrayList(SendLuckyGoogsRsEntity.class.getClassLoader());
                    return dest; 
                } 
                
                @Override
                public SendLuckyGoogsRs[] newArray(int size) { 
                    return new SendLuckyGoogsRs[size]; 
                } 
            }; 
	@Override
	public int describeContents() {
		return 0;
	}
	
}
