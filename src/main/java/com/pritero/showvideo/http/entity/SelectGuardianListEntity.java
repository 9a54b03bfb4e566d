/*
 * Describes one list item of seven strings and parcels it so it can be passed between Android
 * components. writeToParcel and CREATOR walk the fields in the same order, cname first and type
 * last.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectGuardianListEntity implements Parcelable {
	/* 守护名称*/
	public String cname;
	/* 守护id*/
	public String guardianid;
	/*守护图片*/
	public String gimage;
	/*
	 * 守护星座描述
	 */
	public String gconstellatory;
	/*
	 * 守护是否正在使用
	 */
	public String isuse;
	/*
	 * 守护时间
	 */
	public String guardiantime;
	/*
	 * 守护类型
	 */
	public String type;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null strings and come back as null, so a partly filled item
		// survives the round trip unchanged.
		dest.writeString(cname);
		dest.writeString(guardianid);
		dest.writeString(gimage);
		dest.writeString(gconstellatory);
		dest.writeString(isuse);
		dest.writeString(guardiantime);
		dest.writeString(type);
	}
	 public static final Parcelable.Creator<SelectGuardianListEntity> CREATOR = 
	            new Creator<SelectGuardianListEntity>() { 
	                @Override
	                public SelectGuardianListEntity createFromParcel(Parcel source) { 
	                	// Reads back in exactly the write order. Adding, removing or moving a
	                	// field in one method without the other shifts every later value into the
	                	// wrong field.
	                	SelectGuardianListEntity dest = new SelectGuardianListEntity(); 
	                    dest.cname = source.readString(); 
	                    dest.guardianid = source.readString();
	                    dest.gimage = source.readString();
	                    dest.gconstellatory = source.readString();
	                    dest.isuse = source.readString();
	                    dest.guardiantime = source.readString();
	                    dest.type = source.readString();
	                    return dest; 
	                } 
	                
	                @Override
	                public SelectGuardianListEntity[] newArray(int size) { 
	                    return new SelectGuardianListEntity[size]; 
	                } 
	            }; 
}
