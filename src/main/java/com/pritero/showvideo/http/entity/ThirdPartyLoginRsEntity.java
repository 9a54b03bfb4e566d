/*
 * Holds the userid and userpass returned for a third-party login and passes them through a Parcel,
 * with userid first in both writeToParcel and createFromParcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginRsEntity implements Parcelable {

	
	public String userid;
	public String userpass;
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(userpass);
	}
	public static final Parcelable.Creator<ThirdPartyLoginRsEntity> CREATOR = new Parcelable.Creator<ThirdPartyLoginRsEntity>() {

		@Override
		public ThirdPartyLoginRsEntity createFromParcel(Parcel source) {
			// Reads the two strings in the order they were written; swapping these lines would
			// silently exchange the values.
			ThirdPartyLoginRsEntity item = new ThirdPartyLoginRsEntity();
			item.userid = source.readString();
			item.userpass = source.readString();
			return item;
		}

		@Override
		public ThirdPartyLoginRsEntity[] newArray(int size) {
			return new ThirdPartyLoginRsEntity[size];
		}
	};
}
