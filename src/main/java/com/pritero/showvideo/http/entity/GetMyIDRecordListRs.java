/*
 * Holds a record-list reply with result, msg and a list of GetMyIDRecordListRsEntity; the two
 * strings go through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetMyIDRecordListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetMyIDRecordListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the same order in which createFromParcel reads them.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetMyIDRecordListRs> CREATOR = new Creator<GetMyIDRecordListRs>() {

		@Override
		public GetMyIDRecordListRs createFromParcel(Parcel source) {
			// list stays null on the restored object.
			GetMyIDRecordListRs p = new GetMyIDRecordListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetMyIDRecordListRs[] newArray(int size) {
			return new GetMyIDRecordListRs[size];
		}
	};
}
