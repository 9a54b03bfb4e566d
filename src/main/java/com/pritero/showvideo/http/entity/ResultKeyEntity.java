/*
 * Carries eight string fields as an Android Parcelable, writing them to a Parcel and rebuilding
 * them in the same fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultKeyEntity implements Parcelable {

	
	public String userid;
	public String userpass;
	public String time;
	public String version;
	public String update;
	public String url;
	public String descri;
	public String upmess;
	
	
	
	
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors, since only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel holds all eight fields in declaration order. createFromParcel reads them in
		// the same order.
		dest.writeString(userid);
		dest.writeString(userpass);
		dest.writeString(time);
		dest.writeString(version);
		dest.writeString(update);
		dest.writeString(url);
		dest.writeString(descri);
		dest.writeString(upmess);
		
	}
	public static final Parcelable.Creator<ResultKeyEntity> CREATOR = new Parcelable.Creator<ResultKeyEntity>() {

		@Override
		public ResultKeyEntity createFromParcel(Parcel source) {
			// Any new field must be written and read at the same position in both methods, or
			// every later field would be read into the wrong member.
			ResultKeyEntity item = new ResultKeyEntity();
			item.userid = source.readString();
			item.userpass = source.readString();
			item.time = source.readString();
			item.version = source.readString();
			item.update = source.readString();
			item.url = source.readString();
			item.descri = source.readString();
			item.upmess = source.readString();
			return item;
		}

		@Override
		public ResultKeyEntity[] newArray(int size) {
			// Every element of the returned array starts as null.
			return new ResultKeyEntity[size];
		}
	};
}
