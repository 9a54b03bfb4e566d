/*
 * Holds a result string, a msg string and a ForgetPasswordEntity. Parceling covers only result and
 * msg, written and read back in that order, so both methods must change together if a field is
 * added.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgetPasswordRs implements Parcelable {
	public String result;
	public String msg;
	public ForgetPasswordEntity key;

	   public static final Parcelable.Creator<ForgetPasswordRs> CREATOR = new Parcelable.Creator<ForgetPasswordRs>() {
		    
		    @Override
		    public ForgetPasswordRs createFromParcel(Parcel source) {
		    	ForgetPasswordRs p = new ForgetPasswordRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	
		    	
		        return p;
		    }

		    @Override
		    public ForgetPasswordRs[] newArray(int size) {
		        return new ForgetPasswordRs[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);

		
	}
}
