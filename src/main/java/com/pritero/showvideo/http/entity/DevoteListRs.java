package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds a result and msg pair and a list of DevoteListRsEntity items. Only result and msg are
 * written to the Parcel, in that order, and createFromParcel reads them back in the same sequence
 * into a new instance.
 */
public class DevoteListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<DevoteListRsEntity> list;

	   public static final Parcelable.Creator<DevoteListRs> CREATOR = new Parcelable.Creator<DevoteListRs>() {
		    
		    @Override
		    public DevoteListRs createFromParcel(Parcel source) {
		    	DevoteListRs p = new DevoteListRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public DevoteListRs[] newArray(int size) {
		        return new DevoteListRs[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors among the parceled values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		
	
 
		
	}
}
