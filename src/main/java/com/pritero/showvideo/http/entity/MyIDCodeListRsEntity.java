/*
 * Wraps a single idcode string and copies it through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyIDCodeListRsEntity implements Parcelable {
	public String idcode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idcode);
	}

	public static final Creator<MyIDCodeListRsEntity> CREATOR = new Creator<MyIDCodeListRsEntity>() {

		@Override
		public MyIDCodeListRsEntity createFromParcel(Parcel source) {
			// Reads the one string that writeToParcel wrote; a null idcode comes back null.
			MyIDCodeListRsEntity p = new MyIDCodeListRsEntity();
			p.idcode = source.readString();
			return p;
		}

		@Override
		public MyIDCodeListRsEntity[] newArray(int size) {
			return new MyIDCodeListRsEntity[size];
		}
	};
}
