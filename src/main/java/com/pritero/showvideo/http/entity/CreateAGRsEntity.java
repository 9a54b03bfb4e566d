/*
 * Nine public strings move through a Parcel strictly by position. writeToParcel writes them in
 * declaration order and createFromParcel reads them back in the same order. A Parcel carries no
 * field names, so a field added, removed or moved must be changed in both methods together.
 * Otherwise every later field picks up a neighbour's value.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateAGRsEntity implements Parcelable {
	public String groupid;
	public String aglevel;
	public String agname;
	public String agshortname;

	public String agvalue;
	public String mypositon;
	public String mypositonname;
	public String isreceive;
	public String agtype;

	   public static final Parcelable.Creator<CreateAGRsEntity> CREATOR = new Parcelable.Creator<CreateAGRsEntity>() {
		    
		    @Override
		    public CreateAGRsEntity createFromParcel(Parcel source) {
		    	CreateAGRsEntity p = new CreateAGRsEntity();
		    	
		    	// Each read must match the write at the same position; swapping the agname and
		    	// agshortname reads would load each value into the other field.
		    	p.groupid=source.readString();
		    	p.aglevel=source.readString();
		    	p.agname=source.readString();
		    	p.agshortname=source.readString();
		    	
		    	p.agvalue=source.readString();
		    	p.mypositon=source.readString();
		    	p.mypositonname=source.readString();
		    	p.isreceive=source.readString();
		    	// agtype is ninth, the last value, both here and in writeToParcel.
		    	p.agtype=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public CreateAGRsEntity[] newArray(int size) {
		        return new CreateAGRsEntity[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors are parceled.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null and readString gives null back, so unset fields survive
		// a round trip as null.
		dest.writeString(groupid);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		
		dest.writeString(agvalue);
		dest.writeString(mypositon);
		dest.writeString(mypositonname);
		dest.writeString(isreceive);
		
		dest.writeString(agtype);
		
	
 
		
	}
}
