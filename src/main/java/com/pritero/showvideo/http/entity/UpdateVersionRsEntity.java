/*
 * Holds the five string fields of a version update result and round-trips them through a Parcel.
 * Both methods write and read version, update, url, descri and isblack in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionRsEntity implements Parcelable {

	
	public String version;
	public String update;
	public String url;
	public String descri;
	public String isblack;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(version);
		dest.writeString(update);
		dest.writeString(url);
		dest.writeString(descri);
		dest.writeString(isblack);
	}
	public static final Parcelable.Creator<UpdateVersionRsEntity> CREATOR = new Parcelable.Creator<UpdateVersionRsEntity>() {

		@Override
		public UpdateVersionRsEntity createFromParcel(Parcel source) {
			// A fresh instance is filled by position, so this read order must match writeToParcel
			// line for line; nulls come back as null.
			UpdateVersionRsEntity item = new UpdateVersionRsEntity();
			item.version = source.readString();
			item.update = source.readString();
			item.url = source.readString();
			item.descri = source.readString();
			item.isblack = source.readString();
			return item;
		}

		@Override
		public UpdateVersionRsEntity[] newArray(int size) {
			return new UpdateVersionRsEntity[size];
		}
	};
}
