/*
 * Holds a code list reply: result, msg and a list of MyIDCodeListRsEntity. Only result and msg are
 * parcelled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyIDCodeListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<MyIDCodeListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<MyIDCodeListRs> CREATOR = new Creator<MyIDCodeListRs>() {

		@Override
		public MyIDCodeListRs createFromParcel(Parcel source) {
			MyIDCodeListRs p = new MyIDCodeListRs();
			// Reads result then msg in write order. list is left null in the rebuilt instance.
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public MyIDCodeListRs[] newArray(int size) {
			return new MyIDCodeListRs[size];
		}
	};
}
