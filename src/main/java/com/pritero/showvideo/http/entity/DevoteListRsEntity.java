/*
 * Four strings, userid, username, count and level, move through a Parcel by position.
 * createFromParcel reads them in the exact order writeToParcel writes them. count and level are
 * kept as text and are never parsed here.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DevoteListRsEntity implements Parcelable {
	public String userid;
	public String username;
	public String count;
	public String level;

	   public static final Parcelable.Creator<DevoteListRsEntity> CREATOR = new Parcelable.Creator<DevoteListRsEntity>() {
		    
		    @Override
		    public DevoteListRsEntity createFromParcel(Parcel source) {
		    	DevoteListRsEntity p = new DevoteListRsEntity();
		    	
		    	// Reads follow write order: inserting a new write after userid without a matching
		    	// read here would load it into username, and each later field would shift by one.
		    	p.userid=source.readString();
		    	p.username=source.readString();
		    	p.count=source.readString();
		    	p.level=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public DevoteListRsEntity[] newArray(int size) {
		        return new DevoteListRsEntity[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: nothing here is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString takes null, so an unset field comes back as null after readString.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(count);
		dest.writeString(level);
 
		
	}
}
