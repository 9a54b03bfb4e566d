/*
 * Holds a result and msg pair plus a CreateAGRsEntity. Only the two strings pass through the
 * Parcel, result first and msg second, so the reads in createFromParcel must match that sequence.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateAGRs implements Parcelable {
	public String result;
	public String msg;
	public CreateAGRsEntity key;

	   public static final Parcelable.Creator<CreateAGRs> CREATOR = new Parcelable.Creator<CreateAGRs>() {
		    
		    @Override
		    public CreateAGRs createFromParcel(Parcel source) {
		    	CreateAGRs p = new CreateAGRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public CreateAGRs[] newArray(int size) {
		        return new CreateAGRs[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: the parceled contents include no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		
	
 
		
	}
}
