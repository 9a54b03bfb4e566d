/*
 * Holds a list reply with a result, a message and a list of ThisJRecordListRsEntity items; result
 * and msg can be written to and read back from a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThisJRecordListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<ThisJRecordListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in createFromParcel must follow this write order: result, then msg.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<ThisJRecordListRs> CREATOR = new Creator<ThisJRecordListRs>() {

		@Override
		public ThisJRecordListRs createFromParcel(Parcel source) {
			ThisJRecordListRs p = new ThisJRecordListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public ThisJRecordListRs[] newArray(int size) {
			return new ThisJRecordListRs[size];
		}
	};
}
