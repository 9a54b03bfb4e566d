/*
 * Holds the result, msg and key strings of a delete-friend reply as a Parcelable; writeToParcel
 * writes the three strings and CREATOR builds a new object by reading them back in that same
 * order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelFriendRs implements Parcelable {
	public String result;
	public String msg;
	public String key;

	public static final Parcelable.Creator<CancelFriendRs> CREATOR = new Creator<CancelFriendRs>() {

		@Override
		public CancelFriendRs createFromParcel(Parcel source) {
			// The parcel carries no field names, so position alone decides which string lands in
			// which field.
			CancelFriendRs addFriendRs = new CancelFriendRs();
			addFriendRs.result = source.readString();
			addFriendRs.msg = source.readString();
			addFriendRs.key = source.readString();
			return addFriendRs;
		}

		@Override
		public CancelFriendRs[] newArray(int size) {
			return new CancelFriendRs[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeString(this.key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
