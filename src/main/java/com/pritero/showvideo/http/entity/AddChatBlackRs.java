/*
 * Holds the result, msg and key strings of a blacklist reply as a Parcelable; writeToParcel writes
 * them in that order and CREATOR reads them back in the same order into a new object.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddChatBlackRs implements Parcelable {
	public String result;
	public String msg;
	public String key;
	

	public static final Parcelable.Creator<AddChatBlackRs> CREATOR = new Creator<AddChatBlackRs>() {

		@Override
		public AddChatBlackRs createFromParcel(Parcel source) {
			AddChatBlackRs addFriendRs = new AddChatBlackRs();
			// Any change to this field order must also be made in writeToParcel.
			addFriendRs.result = source.readString();
			addFriendRs.msg = source.readString();
			addFriendRs.key = source.readString();
			return addFriendRs;
		}

		@Override
		public AddChatBlackRs[] newArray(int size) {
			return new AddChatBlackRs[size];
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
