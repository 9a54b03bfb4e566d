/*
 * Holds result, msg and a list of SelectGuardianListEntity, and makes the object Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDefaultGuardianRs implements Parcelable{
public String result;
public String msg;
public ArrayList<SelectGuardianListEntity> list;

	public static final Parcelable.Creator<GetDefaultGuardianRs> CREATOR = new Parcelable.Creator<GetDefaultGuardianRs>() {
		@Override
		public GetDefaultGuardianRs createFromParcel(Parcel source) {

			GetDefaultGuardianRs getDefaultGuardianRs = new GetDefaultGuardianRs();
			// Only result and msg are read, matching writeToParcel, so list is null on an instance
			// rebuilt from a parcel.
			getDefaultGuardianRs.result = source.readString();
			getDefaultGuardianRs.msg = source.readString();
			return getDefaultGuardianRs;
		}
		// newArray(n) returns n null slots.
		@Override
		public GetDefaultGuardianRs[] newArray(int size) {
			return new GetDefaultGuardianRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}
}
