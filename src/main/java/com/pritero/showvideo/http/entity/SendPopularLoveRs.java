/*
 * Carries a response of result and msg strings and a SendPopularLoveRsEntity, and implements
 * Parcelable so result and msg pass through a Parcel in the same order both ways.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendPopularLoveRs implements Parcelable {

	public String result;

	public String msg;

	public SendPopularLoveRsEntity key;

	public static final Creator<SendPopularLoveRs> CREATOR =

	new Creator<SendPopularLoveRs>() {

		@Override
		public SendPopularLoveRs createFromParcel(Parcel source) {
			SendPopularLoveRs info = new SendPopularLoveRs();

			info.result = source.readString();
			info.msg = source.readString();

			return info;

		}

		@Override
		public SendPopularLoveRs[] newArray(int size) {
			// For example, newArray(2) yields an array with two null slots.
			return new SendPopularLoveRs[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}
}
