/*
 * Packs a server reply of two strings and an entity list into an Android Parcel and rebuilds it
 * from one. writeToParcel and CREATOR.createFromParcel must walk the same field order, because a
 * Parcel is read back by position, not by name.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response holding result, msg and a list of SelectGuardianListEntity items.
 */
public class SelectGuardianListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<SelectGuardianListEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeList records the list size before the elements. A null list is written as -1, and
		// readArrayList turns that back into null.
		dest.writeList(list);
	}
	 /**
	  * Read order follows writeToParcel, result, msg then list.
	  */
	 public static final Parcelable.Creator<SelectGuardianListRs> CREATOR = 
	            new Creator<SelectGuardianListRs>() { 
	                @Override
	                public SelectGuardianListRs createFromParcel(Parcel source) { 
	                	SelectGuardianListRs dest = new SelectGuardianListRs(); 
	                    dest.result = source.readString(); 
	                    dest.msg = source.readString();
	                    // The entity's class loader lets readArrayList resolve the element classes
	                    // stored in the parcel.
	                    dest.list = source.readArrayList(SelectGuardianListEntity.class.getClassLoader());
	                    return dest; 
	                } 
	                
	                @Override
	                public SelectGuardianListRs[] newArray(int size) { 
	                    return new SelectGuardianListRs[size]; 
	                } 
	            }; 
}
