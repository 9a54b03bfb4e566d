/*
 * Holds five string fields of one guard entry (gRoomid, gRName, gRIUrl, gType and gEDate) and
 * moves them through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivilegeGuardListEntity implements Parcelable {
	public String gRoomid;
	public String gRName;
	public String gRIUrl;
	public String gType;
	public String gEDate;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gRoomid);
		dest.writeString(gRName);
		dest.writeString(gRIUrl);
		dest.writeString(gType);
		dest.writeString(gEDate);
	}

	public static final Creator<PrivilegeGuardListEntity> CREATOR = new Creator<PrivilegeGuardListEntity>() {

		@Override
		public PrivilegeGuardListEntity createFromParcel(Parcel source) {
			// Each readString returns whatever string, or null, was written at that position.
			PrivilegeGuardListEntity p = new PrivilegeGuardListEntity();
			p.gRoomid = source.readString();
			p.gRName = source.readString();
			p.gRIUrl = source.readString();
			p.gType = source.readString();
			p.gEDate = source.readString();
			return p;
		}

		@Override
		public PrivilegeGuardListEntity[] newArray(int size) {
			return new PrivilegeGuardListEntity[size];
		}
	};
}
