/*
 * Holds the status and role strings of a guardianship reply as a Parcelable; writeToParcel writes
 * status and then role, and createFromParcel reads them back in that order into a new object.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelGuardianRsEntity implements Parcelable {
	public String status;
	public String role;
	public static final Parcelable.Creator<CancelGuardianRsEntity> CREATOR = new Creator<CancelGuardianRsEntity>() {

		@Override
		public CancelGuardianRsEntity createFromParcel(Parcel source) {
			CancelGuardianRsEntity info=new CancelGuardianRsEntity();
			// Reading role first would swap the two values.
			info.status = source.readString();
			info.role = source.readString();
			return info;
		}


		@Override
		public CancelGuardianRsEntity[] newArray(int size) {
			return new CancelGuardianRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeString(this.role);
	}
}
