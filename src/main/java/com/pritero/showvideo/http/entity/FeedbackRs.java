/*
 * Three strings, result, msg and key, all go through the Parcel in that order. createFromParcel
 * reads them back in the same sequence. Here key is a plain string rather than a nested entity.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackRs implements Parcelable {
	public String result;
	public String msg;
	public String key;

	   public static final Parcelable.Creator<FeedbackRs> CREATOR = new Parcelable.Creator<FeedbackRs>() {
		    
		    @Override
		    public FeedbackRs createFromParcel(Parcel source) {
		    	FeedbackRs p = new FeedbackRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	// key is read third because writeToParcel writes it third.
		    	p.key=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public FeedbackRs[] newArray(int size) {
		        return new FeedbackRs[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(key);
 
		
	}
}
