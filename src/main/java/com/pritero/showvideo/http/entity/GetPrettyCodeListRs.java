/*
 * Holds a reply with result, msg and a list of GetPrettyCodeListRsEntity; result and msg are
 * written to and read from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetPrettyCodeListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetPrettyCodeListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is kept in the same order that createFromParcel reads.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetPrettyCodeListRs> CREATOR = new Creator<GetPrettyCodeListRs>() {

		@Override
		public GetPrettyCodeListRs createFromParcel(Parcel source) {
			// list is null after unparcelling, since only the two strings are read.
			GetPrettyCodeListRs p = new GetPrettyCodeListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetPrettyCodeListRs[] newArray(int size) {
			return new GetPrettyCodeListRs[size];
		}
	};
}
