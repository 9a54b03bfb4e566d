package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds result, msg and type strings and a list of GetAGListByTypeRsEntity items. The three
 * strings are parceled in that order and read back in the same order. The list is not among the
 * parceled values.
 */
public class GetAGListByTypeRs implements Parcelable {
	public String result;
	public String msg;
	public String type;

	public ArrayList<GetAGListByTypeRsEntity> list;

	   public static final Parcelable.Creator<GetAGListByTypeRs> CREATOR = new Parcelable.Creator<GetAGListByTypeRs>() {
		    
		    @Override
		    public GetAGListByTypeRs createFromParcel(Parcel source) {
		    	GetAGListByTypeRs p = new GetAGListByTypeRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	// type is read third, matching the third writeString call below.
		    	p.type=source.readString();
		    	
		    	
		    	
		        return p;
		    }

		    @Override
		    public GetAGListByTypeRs[] newArray(int size) {
		        // newArray returns an array of the requested size whose slots are all null until
		        // filled.
		        return new GetAGListByTypeRs[size];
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
		dest.writeString(type);
		


		
	}
}
