/*
 * Holds two string timestamps, kicktime and banchattime, as a Parcelable whose writer and CREATOR
 * move them through a Parcel in that fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IsEnterChatroomEntity implements Parcelable{
	
	public String kicktime;
	
	public String banchattime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(kicktime);
		dest.writeString(banchattime);
	}
	
	public static final Creator<IsEnterChatroomEntity> CREATOR = new Creator<IsEnterChatroomEntity>() {

		@Override
		public IsEnterChatroomEntity createFromParcel(Parcel source) {
			
			IsEnterChatroomEntity p = new IsEnterChatroomEntity();  
			
			// kicktime is read before banchattime to match writeToParcel. A null field round-trips
			// as null, because writeString and readString both accept it.
			p.kicktime = source.readString();
			p.banchattime = source.readString();
			return p;
	                
		}

		@Override
		public IsEnterChatroomEntity[] newArray(int size) {
			
			return new IsEnterChatroomEntity[size];			
		}
		
	};
	
}
