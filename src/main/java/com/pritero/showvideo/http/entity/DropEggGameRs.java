/*
 * Holds a result and msg pair plus a DropEggGameEntity. writeToParcel writes only result then msg,
 * and createFromParcel reads those two back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DropEggGameRs implements Parcelable {
	public String result;
	public String msg;
	public DropEggGameEntity key;

	   public static final Parcelable.Creator<DropEggGameRs> CREATOR = new Parcelable.Creator<DropEggGameRs>() {
		    
		    @Override
		    public DropEggGameRs createFromParcel(Parcel source) {
		    	DropEggGameRs p = new DropEggGameRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public DropEggGameRs[] newArray(int size) {
		        return new DropEggGameRs[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors are in the parceled contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		
	
 
		
	}
}
