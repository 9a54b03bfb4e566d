/*
 * Holds one prop row with the strings propid, propname, propdes, propprice and prop_url, copied to
 * and from a Parcel field by field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetExchangePropsListEntity implements Parcelable {
	public String propid;
	public String propname;
	public String propdes;
	public String propprice;
	public String prop_url;

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These five writes form the parcel layout. createFromParcel reads in the identical order
		// (propid, propname, propdes, propprice, prop_url), so a new field must be added at the
		// same spot on both sides.
		dest.writeString(propid);
		dest.writeString(propname);
		dest.writeString(propdes);
		dest.writeString(propprice);
		dest.writeString(prop_url);
	}

	public static final Creator<GetExchangePropsListEntity> CREATOR = new Creator<GetExchangePropsListEntity>() {

		@Override
		public GetExchangePropsListEntity createFromParcel(Parcel source) {
			GetExchangePropsListEntity p = new GetExchangePropsListEntity();
			p.propid = source.readString();
			p.propname = source.readString();
			p.propdes = source.readString();
			p.propprice = source.readString();
			p.prop_url = source.readString();
			return p;
		}

		@Override
		public GetExchangePropsListEntity[] newArray(int size) {
			return new GetExchangePropsListEntity[size];
		}
	};
}
