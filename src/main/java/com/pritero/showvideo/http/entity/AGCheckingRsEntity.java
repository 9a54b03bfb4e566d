/*
 * Parcelable record of three strings, friendid, type and examinecount, written and read back in
 * that same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGCheckingRsEntity implements Parcelable {

	public static final Creator<AGCheckingRsEntity> CREATOR = new Creator<AGCheckingRsEntity>() {

		@Override
		public AGCheckingRsEntity createFromParcel(Parcel source) {
			// The read order must mirror writeToParcel; swapping two lines here swaps the values
			// between fields without any error.
			AGCheckingRsEntity ty = new AGCheckingRsEntity();
			ty.friendid = source.readString();
			ty.type = source.readString();
			ty.examinecount = source.readString();
			return ty;
		}

		@Override
		public AGCheckingRsEntity[] newArray(int size) {
			return new AGCheckingRsEntity[size];
		}
	};

	public String friendid;

	public String type;

	public String examinecount;

	@Override
	public int describeContents() {
		// Zero since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(friendid);
		dest.writeString(type);
		dest.writeString(examinecount);
	}

}
