/*
 * Holds medalid and medalurl as two strings and makes them Parcelable, writing medalid then
 * medalurl and reading them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MedalEntity implements Parcelable {
	public String medalid;
	public String medalurl;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.medalid);
		dest.writeString(this.medalurl);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<MedalEntity> CREATOR = new Creator<MedalEntity>() {
		
		@Override
		public MedalEntity createFromParcel(Parcel source) {
			// medalid is read first because it was written first; swapping these two reads would
			// swap the values.
			MedalEntity p = new MedalEntity();
			p.medalid=source.readString();
			p.medalurl=source.readString();
			return p;
		}
		
		@Override
		public MedalEntity[] newArray(int size) {
			return new MedalEntity[size];
		}
	};
}
