/*
 * Parcelable response with result, msg and a list of member entries; only result and msg are
 * written to the parcel and read back, in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AGCheckMemberListRs implements Parcelable {

	public static final Creator<AGCheckMemberListRs> CREATOR = new Creator<AGCheckMemberListRs>() {

		@Override
		public AGCheckMemberListRs createFromParcel(Parcel source) {
			AGCheckMemberListRs ty = new AGCheckMemberListRs();
			ty.result = source.readString();
			ty.msg = source.readString();
			return ty;
		}

		@Override
		public AGCheckMemberListRs[] newArray(int size) {
			return new AGCheckMemberListRs[size];
		}
	};

	public String result;

	public String msg;

	/**
	 * Holds AGCheckMemberListRsEntity items; an object rebuilt by CREATOR has this field null.
	 */
	public ArrayList<AGCheckMemberListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

}
