/*
 * Holds eight strings for one item of a typed list so they can be written to and rebuilt from an
 * Android Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Eight strings are parceled in declaration order. createFromParcel reads them back in that same
 * sequence.
 */
public class GetAGListByTypeRsEntity implements Parcelable {
	public String groupid;
	public String aglevel;
	public String agcount;
	public String agheadiconurl;
	public String agname;
	public String agshortname;
	public String agtype;
	public String agdes;

	   public static final Parcelable.Creator<GetAGListByTypeRsEntity> CREATOR = new Parcelable.Creator<GetAGListByTypeRsEntity>() {
		    
		    @Override
		    public GetAGListByTypeRsEntity createFromParcel(Parcel source) {
		    	GetAGListByTypeRsEntity p = new GetAGListByTypeRsEntity();
		    	
		    	// A Parcel stores no field names, only positions. A write inserted after aglevel
		    	// without a matching read here would be loaded into agcount, and each later field
		    	// would shift by one.
		    	p.groupid=source.readString();
		    	p.aglevel=source.readString();
		    	p.agcount=source.readString();
		    	p.agheadiconurl=source.readString();
		    	
		    	p.agname=source.readString();
		    	p.agshortname=source.readString();
		    	p.agtype=source.readString();
		    	p.agdes=source.readString();
		        return p;
		    }

		    @Override
		    public GetAGListByTypeRsEntity[] newArray(int size) {
		        // The array's slots start out null.
		        return new GetAGListByTypeRsEntity[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors are among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns null for it, so unset fields come back
		// null rather than empty.
		dest.writeString(groupid);
		dest.writeString(aglevel);
		dest.writeString(agcount);
		dest.writeString(agheadiconurl);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		// agdes is the eighth and last value, matching the last read in createFromParcel.
		dest.writeString(agdes);
	
 
		
	}
}
