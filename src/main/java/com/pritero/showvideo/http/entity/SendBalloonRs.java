/*
 * Holds result, msg and a SendBalloonRsEntity named key. Only the two strings cross a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendBalloonRs implements Parcelable {
	public String result;
	public String msg;
	public SendBalloonRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<SendBalloonRs> CREATOR = new Creator<SendBalloonRs>() {

		@Override
		public SendBalloonRs createFromParcel(Parcel source) {
			SendBalloonRs p = new SendBalloonRs();
			p.result = source.readString();
			// Reads result then msg. key stays null after unparcelling.
			p.msg = source.readString();
			return p;
		}

		@Override
		public SendBalloonRs[] newArray(int size) {
			return new SendBalloonRs[size];
		}
	};
}
