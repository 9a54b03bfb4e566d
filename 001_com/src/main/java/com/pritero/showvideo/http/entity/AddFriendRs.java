/*
 * Holds the result, msg and key strings of an add-friend reply and lets Android pass it between
 * components as a Parcelable; writeToParcel and CREATOR move the three strings in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddFriendRs implements Parcelable {
	public String result;
	public String msg;
	public String key;

	public static final Parcelable.Creator<AddFriendRs> CREATOR = new Creator<AddFriendRs>() {

		@Override
		public AddFriendRs createFromParcel(Parcel source) {
			AddFriendRs addFriendRs = new AddFriendRs();
			// Reads must follow the write order result, msg, key; swapping two of them would put
			// the values into the wrong fields.
			addFriendRs.result = source.readString();
			addFriendRs.msg = source.readString();
			addFriendRs.key = source.readString();
			return addFriendRs;
		}

		@Override
		public AddFriendRs[] newArray(int size) {
			return new AddFriendRs[size];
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
