/*
 * Holds three status strings; it writes type and status into a parcel and rebuilds an instance
 * from them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkCarInRoomRsEntity implements Parcelable{

	public String type;
	public String status;
	public String presult;
	@Override
	public int describeContents() {
		// Returns 0 since nothing but strings is written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // The write order, type then status, is the read order in createFromParcel. Inserting a
	    // field in one method without the other shifts every later value.
	    dest.writeString(type);
	    dest.writeString(status);
	}
	 public static final Parcelable.Creator<ParkCarInRoomRsEntity> CREATOR = 
	            new Creator<ParkCarInRoomRsEntity>() { 
	                @Override
	                public ParkCarInRoomRsEntity createFromParcel(Parcel source) { 
	                	ParkCarInRoomRsEntity dest = new ParkCarInRoomRsEntity(); 
	                    dest.type = source.readString(); 
	                    dest.status = source.readString();
	                    return dest; 
	                } 
	                
	                @Override
	                public ParkCarInRoomRsEntity[] newArray(int size) { 
	                    return new ParkCarInRoomRsEntity[size]; 
	                } 
	            }; 
}
