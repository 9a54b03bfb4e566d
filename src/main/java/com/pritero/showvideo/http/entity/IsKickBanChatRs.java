/*
 * Holds a result and a message string, and parcels them in that order so CREATOR can restore the
 * pair.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间用户踢出与封号rs
 *
 */
public class IsKickBanChatRs implements Parcelable {

	public String result;
	public String msg;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<IsKickBanChatRs> CREATOR = new Creator<IsKickBanChatRs>() {

		@Override
		public IsKickBanChatRs createFromParcel(Parcel source) {
			
			IsKickBanChatRs p = new IsKickBanChatRs();               
			// Read order matches writeToParcel. describeContents returns 0 because no file
			// descriptors are involved.
			p.result = source.readString();
			p.msg = source.readString();
	               
			return p;
	                
        	}

		@Override
		public IsKickBanChatRs[] newArray(int size) {
			
			return new IsKickBanChatRs[size];			
		}
		
    	};

}
