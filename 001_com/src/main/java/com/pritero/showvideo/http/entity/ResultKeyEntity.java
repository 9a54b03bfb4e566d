/*
 * Holds eight string values and lets Android pass them between components as a Parcelable.
 * writeToParcel writes the fields one after another, and CREATOR rebuilds a new instance by
 * reading them back in the same sequence, so the two lists together define one layout.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultKeyEntity implements Parcelable {

	public String userid;
	public String userpass;
	public String time;
	public String descri;
	public String update;
	public String url;
	public String version;
	public String upmess;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(userpass);
		dest.writeString(time);
		dest.writeString(descri);
		dest.writeString(update);
		dest.writeString(url);
		dest.writeString(version);
		dest.writeString(upmess);
	}
	 /**
	  * Reads all fields in the order writeToParcel writes them. Any field added
	  * later must be written and read at the same position.
	  */
	 public static final Parcelable.Creator<ResultKeyEntity> CREATOR = 
	            new Creator<ResultKeyEntity>() { 
	                @Override
	                public ResultKeyEntity createFromParcel(Parcel source) { 
	                    ResultKeyEntity dest = new ResultKeyEntity(); 
	                    dest.userid = source.readString(); 
	                    dest.userpass = source.readString();
	                    dest.time = source.readString();
	                    dest.descri = source.readString();
	                    dest.update = source.readString();
	                    dest.url = source.readString();
	                    dest.version = source.readString();
	                    dest.upmess = source.readString();
	                    return dest; 
	                } 
	                
	                @Override
	                public ResultKeyEntity[] newArray(int size) { 
	                    return new ResultKeyEntity[size]; 
	                } 
	            }; 
}
