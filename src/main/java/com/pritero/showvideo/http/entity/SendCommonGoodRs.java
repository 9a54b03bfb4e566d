/*
 * Converts a result, a message and one nested SendCommonGoodRsEntity to and from an Android
 * Parcel. The two strings go first and the entity last, and createFromParcel reads them back in
 * that exact sequence.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response with a result string, a message and a SendCommonGoodRsEntity under key.
 */
public class SendCommonGoodRs implements Parcelable {
	public String result;
	public String msg;
	public SendCommonGoodRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeValue tags the entry with its type before the data, so readValue can rebuild it. A
		// null key is stored as a null tag and comes back as null.
		dest.writeValue(key);
	}
	 /**
	  * Reads result, msg then key, matching the writeToParcel order.
	  */
	 public static final Parcelable.Creator<SendCommonGoodRs> CREATOR = 
	            new Creator<SendCommonGoodRs>() { 
	                @Override
	                public SendCommonGoodRs createFromParcel(Parcel source) { 
	                	SendCommonGoodRs dest = new SendCommonGoodRs(); 
	                    dest.result = source.readString(); 
	                    dest.msg = source.readString();
	                    // The cast expects the tagged value to be a SendCommonGoodRsEntity, and
	                    // the class loader lets readValue find that class.
	                    dest.key = (SendCommonGoodRsEntity) source.readValue(SendCommonGoodRsEntity.class.getClassLoader());
	                    return dest; 
	                } 
	                
	                @Override
	                public SendCommonGoodRs[] newArray(int size) { 
	                    return new SendCommonGoodRs[size]; 
	                } 
	            }; 
}
