/*
 * Holds a result, a message and an IsEnterChatroomEntity key. Its Parcelable methods round-trip
 * result and msg in that fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否允许进入房间rs
 *
 */
public class IsEnterChatroomRs implements Parcelable {

	public String result;
	public String msg;
	public IsEnterChatroomEntity key;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<IsEnterChatroomRs> CREATOR = new Creator<IsEnterChatroomRs>() {

		@Override
		public IsEnterChatroomRs createFromParcel(Parcel source) {
			
			IsEnterChatroomRs p = new IsEnterChatroomRs();               
			// Strings come back in write order. A null result or msg is preserved, because
			// readString returns the null that writeString stored.
			p.result = source.readString();
			p.msg = source.readString();
	               
			return p;
	                
        	}

		@Override
		public IsEnterChatroomRs[] newArray(int size) {
			
			return new IsEnterChatroomRs[size];			
		}
		
    	};

}
