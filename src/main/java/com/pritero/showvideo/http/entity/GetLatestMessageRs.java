/*
 * Holds a latest-message response and lets it cross a Parcel. Only result and msg are written, in
 * that order, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLatestMessageRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;

	/**
	 * skey, pkey and agkey are not parceled; each is null in a copy built by CREATOR.
	 */
	public MessageEntityRs skey;
	public MessageEntityRs pkey;
	public MessageEntityRs agkey;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);

	}

	public static final Creator<GetLatestMessageRs> CREATOR = new Creator<GetLatestMessageRs>() {

		@Override
		public GetLatestMessageRs createFromParcel(Parcel source) {
			GetLatestMessageRs p = new GetLatestMessageRs();
			p.result = source.readString();
			// msg is read second because it was written second.
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetLatestMessageRs[] newArray(int size) {
			return new GetLatestMessageRs[size];
		}
	};

}
