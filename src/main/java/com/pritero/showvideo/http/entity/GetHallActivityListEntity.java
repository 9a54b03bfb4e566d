/*
 * Holds one hall activity entry with activity_title, activity_img and activity_url, parcelled as
 * three strings.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetHallActivityListEntity implements Parcelable {
	public String activity_title;
	public String activity_img;
	public String activity_url;

	@Override
	public int describeContents() {
		// 0 means no file descriptors are in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel layout is title, img, url. createFromParcel must read the strings in this
		// same sequence, or the values land in the wrong fields.
		dest.writeString(activity_title);
		dest.writeString(activity_img);
		dest.writeString(activity_url);
	}

	public static final Creator<GetHallActivityListEntity> CREATOR = new Creator<GetHallActivityListEntity>() {

		@Override
		public GetHallActivityListEntity createFromParcel(Parcel source) {
			GetHallActivityListEntity p = new GetHallActivityListEntity();
			p.activity_title = source.readString();
			p.activity_img = source.readString();
			p.activity_url = source.readString();
			return p;
		}

		@Override
		public GetHallActivityListEntity[] newArray(int size) {
			return new GetHallActivityListEntity[size];
		}
	};
}
