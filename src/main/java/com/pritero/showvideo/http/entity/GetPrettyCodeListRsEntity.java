/*
 * Holds the four string fields of one list entry and copies them to and from an Android Parcel,
 * writing and reading them in one fixed order so that a parcelled entry comes back with the same
 * values.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPrettyCodeListRsEntity implements Parcelable {
	public String prettycode;
	public String prettymark;
	public String validity;
	public String isselect;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes prettycode, prettymark, validity and isselect in that order. createFromParcel reads
	 * by position, so a new field must be added at the same spot in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prettycode);
		dest.writeString(prettymark);
		dest.writeString(validity);
		dest.writeString(isselect);
	}

	public static final Creator<GetPrettyCodeListRsEntity> CREATOR = new Creator<GetPrettyCodeListRsEntity>() {

		@Override
		public GetPrettyCodeListRsEntity createFromParcel(Parcel source) {
			GetPrettyCodeListRsEntity p = new GetPrettyCodeListRsEntity();
			p.prettycode = source.readString();
			p.prettymark = source.readString();
			p.validity = source.readString();
			p.isselect = source.readString();
			return p;
		}

		@Override
		public GetPrettyCodeListRsEntity[] newArray(int size) {
			return new GetPrettyCodeListRsEntity[size];
		}
	};
}
