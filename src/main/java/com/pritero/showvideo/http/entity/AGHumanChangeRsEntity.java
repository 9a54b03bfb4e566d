/*
 * Parcelable pair of strings, offuserid then type, written and read in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGHumanChangeRsEntity implements Parcelable {

	public static final Creator<AGHumanChangeRsEntity> CREATOR = new Creator<AGHumanChangeRsEntity>() {
		@Override
		public AGHumanChangeRsEntity createFromParcel(Parcel source) {
			// Reading type before offuserid would swap the two values, because a parcel records
			// positions, not names.
			AGHumanChangeRsEntity ty = new AGHumanChangeRsEntity();
			ty.offuserid = source.readString();
			ty.type = source.readString();
			return ty;
		}

		@Override
		public AGHumanChangeRsEntity[] newArray(int size) {
			return new AGHumanChangeRsEntity[size];
		}
	};

	public String offuserid;

	public String type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(offuserid);
		dest.writeString(type);
	}

}
