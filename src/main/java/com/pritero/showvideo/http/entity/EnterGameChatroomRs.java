/*
 * Holds a server reply made of a result string, a msg string and an EnterGameChatroomEntity, and
 * lets the two strings travel through an Android Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterGameChatroomRs implements Parcelable {
	public String result;
	public String msg;
	public EnterGameChatroomEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel layout: createFromParcel reads result first and msg
		// second, so any field added here must be read back at the same position.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<EnterGameChatroomRs> CREATOR = new Creator<EnterGameChatroomRs>() {

		@Override
		public EnterGameChatroomRs createFromParcel(Parcel source) {
			EnterGameChatroomRs p = new EnterGameChatroomRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public EnterGameChatroomRs[] newArray(int size) {
			return new EnterGameChatroomRs[size];
		}
	};
}
