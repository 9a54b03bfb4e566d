/*
 * Holds only the result and msg strings of a join-application reply and makes them Parcelable;
 * writeToParcel writes the two strings and CREATOR reads them back in the same order into a new
 * object.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyAddAGRs implements Parcelable {
	public String result;
	public String msg;

	public static final Parcelable.Creator<ApplyAddAGRs> CREATOR = new Creator<ApplyAddAGRs>() {

		@Override
		public ApplyAddAGRs createFromParcel(Parcel source) {
			ApplyAddAGRs addFriendRs = new ApplyAddAGRs();
			addFriendRs.result = source.readString();
			addFriendRs.msg = source.readString();
			return addFriendRs;
		}

		@Override
		public ApplyAddAGRs[] newArray(int size) {
			return new ApplyAddAGRs[size];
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
