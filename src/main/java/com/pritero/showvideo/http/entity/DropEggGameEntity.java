/*
 * Holds myGold, myGameBean, productid and count as strings for transport through a Parcel. The
 * values are written in declaration order and read back in that same order by createFromParcel. A
 * change to one method's order has to be mirrored in the other, or each value lands in a different
 * field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DropEggGameEntity implements Parcelable {
	public String myGold;
	public String myGameBean;
	public String productid;
	public String count;
	 

	   public static final Parcelable.Creator<DropEggGameEntity> CREATOR = new Parcelable.Creator<DropEggGameEntity>() {
		    
		    @Override
		    public DropEggGameEntity createFromParcel(Parcel source) {
		    	DropEggGameEntity p = new DropEggGameEntity();
		    	
		    	// All four are plain strings; no numeric parsing or range check happens when they
		    	// are read.
		    	p.myGold=source.readString();
		    	p.myGameBean=source.readString();
		    	p.productid=source.readString();
		    	p.count=source.readString();
		    	
		        return p;
		    }

		    @Override
		    public DropEggGameEntity[] newArray(int size) {
		        return new DropEggGameEntity[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myGold);
		dest.writeString(myGameBean);
		dest.writeString(productid);
		dest.writeString(count);
 
		
	}
}
