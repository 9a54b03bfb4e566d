/*
 * Holds the reply to a guardianship cancellation: result and msg strings plus a
 * CancelGuardianRsEntity named key. Only result and msg are written to and read from the parcel,
 * so key is null in an object rebuilt by CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelGuardianRs implements Parcelable {
	public String result;
	public String msg;
	public CancelGuardianRsEntity key;

	public static final Parcelable.Creator<CancelGuardianRs> CREATOR = new Creator<CancelGuardianRs>() {

		@Override
		public CancelGuardianRs createFromParcel(Parcel source) {
			CancelGuardianRs info=new CancelGuardianRs();
			info.result = source.readString();
			info.msg = source.readString();
	
			return info;
		}

		@Override
		public CancelGuardianRs[] newArray(int size) {
			return new CancelGuardianRs[size];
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
