/*
 * Carries the result, msg and key strings of an email-binding reply as a Parcelable, so it can
 * travel in Bundles and Intents; the creator reads the strings back in the order writeToParcel
 * writes them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BindingEmailRs implements Parcelable {
	public String result;
	public String msg;
	public String key;

	public static final Parcelable.Creator<BindingEmailRs> CREATOR = new Creator<BindingEmailRs>() {

		@Override
		public BindingEmailRs createFromParcel(Parcel source) {
			BindingEmailRs addFriendRs = new BindingEmailRs();
			addFriendRs.result = source.readString();
			addFriendRs.msg = source.readString();
			addFriendRs.key = source.readString();
			return addFriendRs;
		}

		@Override
		public BindingEmailRs[] newArray(int size) {
			return new BindingEmailRs[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order fixes the parcel layout that createFromParcel expects.
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeString(this.key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
