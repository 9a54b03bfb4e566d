/*
 * Holds one medal row with medalname, medalurl, medalcount and isvalid, all kept as strings and
 * parcelled in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMedalListRsEntity implements Parcelable {
	public String medalname;
	public String medalurl;
	public String medalcount;
	public String isvalid;

	@Override
	public int describeContents() {
		// Returns 0 because there are no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads these four in the same order. Every field is a String, so a
		// mismatch would not fail; it would put values in the wrong fields.
		dest.writeString(medalname);
		dest.writeString(medalurl);
		dest.writeString(medalcount);
		dest.writeString(isvalid);
	}

	public static final Creator<GetMedalListRsEntity> CREATOR = new Creator<GetMedalListRsEntity>() {

		@Override
		public GetMedalListRsEntity createFromParcel(Parcel source) {
			GetMedalListRsEntity p = new GetMedalListRsEntity();
			p.medalname = source.readString();
			p.medalurl = source.readString();
			p.medalcount = source.readString();
			p.isvalid = source.readString();
			return p;
		}

		@Override
		public GetMedalListRsEntity[] newArray(int size) {
			return new GetMedalListRsEntity[size];
		}
	};
}
