/*
 * Carries two strings, isonstealth and stealthname, and can be written to and rebuilt from a
 * Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StealthEntity implements Parcelable {
	public String isonstealth;
	public String stealthname;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in createFromParcel: isonstealth first, then
		// stealthname.
		dest.writeString(isonstealth);
		dest.writeString(stealthname);
	}

	public static final Creator<StealthEntity> CREATOR = new Creator<StealthEntity>() {

		@Override
		public StealthEntity createFromParcel(Parcel source) {
			StealthEntity p = new StealthEntity();
			p.isonstealth = source.readString();
			p.stealthname = source.readString();
			return p;
		}

		@Override
		public StealthEntity[] newArray(int size) {
			return new StealthEntity[size];
		}
	};
}
