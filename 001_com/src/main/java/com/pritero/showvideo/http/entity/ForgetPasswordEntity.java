/*
 * Carries a userid and password through an Android Parcel. The write order is the reverse of the
 * declaration order. createFromParcel must keep reading password first, or the two values land in
 * each other's fields.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgetPasswordEntity implements Parcelable {
	public String userid;
	public String password;
	   public static final Parcelable.Creator<ForgetPasswordEntity> CREATOR = new Parcelable.Creator<ForgetPasswordEntity>() {
		    
		    @Override
		    public ForgetPasswordEntity createFromParcel(Parcel source) {
		    	ForgetPasswordEntity p = new ForgetPasswordEntity();
		    	p.password=source.readString();
		    	p.userid=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public ForgetPasswordEntity[] newArray(int size) {
		        return new ForgetPasswordEntity[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero tells Android that no file descriptors are among the parceled contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(password);
		dest.writeString(userid);
		
		
	}
}
