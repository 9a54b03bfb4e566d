/*
 * Holds one prop row with propname, propcount and prop_url as strings, parcelled field by field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMPropsListRsEntity implements Parcelable {
	public String propname;
	public String propcount;
	public String prop_url;

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order propname, propcount, prop_url is shared with createFromParcel; a field added
		// here needs a read at the same position there.
		dest.writeString(propname);
		dest.writeString(propcount);
		dest.writeString(prop_url);
	}

	public static final Creator<GetMPropsListRsEntity> CREATOR = new Creator<GetMPropsListRsEntity>() {

		@Override
		public GetMPropsListRsEntity createFromParcel(Parcel source) {
			GetMPropsListRsEntity p = new GetMPropsListRsEntity();
			p.propname = source.readString();
			p.propcount = source.readString();
			p.prop_url = source.readString();
			return p;
		}

		@Override
		public GetMPropsListRsEntity[] newArray(int size) {
			return new GetMPropsListRsEntity[size];
		}
	};
}
