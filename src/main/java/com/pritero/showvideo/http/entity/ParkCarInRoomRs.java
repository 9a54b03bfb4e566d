/*
 * Carries a result string, a message and a nested entity, and parcels the two strings so the
 * object can be passed between Android components.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkCarInRoomRs implements Parcelable{
	public String result;
	public String msg;
	public ParkCarInRoomRsEntity key;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // result is written before msg, and createFromParcel reads them in that same order.
	    dest.writeString(result);
	    dest.writeString(msg);
	}
    public static final Parcelable.Creator<ParkCarInRoomRs> CREATOR = 
            new Creator<ParkCarInRoomRs>() { 
                @Override
                public ParkCarInRoomRs createFromParcel(Parcel source) { 
                    ParkCarInRoomRs dest = new ParkCarInRoomRs(); 
                    dest.result = source.readString(); 
                    dest.msg = source.readString();
                    return dest; 
                } 
                
                @Override
                public ParkCarInRoomRs[] newArray(int size) { 
                    return new ParkCarInRoomRs[size]; 
                } 
            }; 
	
	
}
