/*
 * Carries a result and message pair and parcels it so it can be handed between Android components.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RemovePhoneBindingRs implements Parcelable{
	public String result;
	public String msg;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // result goes first and msg second. createFromParcel must read them in that order, or the
	    // two values swap.
	    dest.writeString(result);
	    dest.writeString(msg);
	}
    public static final Parcelable.Creator<RemovePhoneBindingRs> CREATOR = 
            new Creator<RemovePhoneBindingRs>() { 
                @Override
                public RemovePhoneBindingRs createFromParcel(Parcel source) { 
                	RemovePhoneBindingRs dest = new RemovePhoneBindingRs(); 
                    dest.result = source.readString(); 
                    dest.msg = source.readString();
                    return dest; 
                } 
                
                @Override
                public RemovePhoneBindingRs[] newArray(int size) { 
                    return new RemovePhoneBindingRs[size]; 
                } 
            }; 
	
	
}
