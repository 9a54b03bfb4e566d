package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteMessageRs implements Parcelable {
	public String result;
	public String msg;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<DeleteMessageRs> CREATOR = new Creator<DeleteMessageRs>() {

		@Override
		public DeleteMessageRs createFromParcel(Parcel source) {
			DeleteMessageRs p = new DeleteMessageRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public DeleteMessageRs[] newArray(int size) {
			return new DeleteMessageRs[size];
		}
	};
}
