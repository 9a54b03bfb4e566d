/*
 * Holds a list reply: result, msg and a list of LastlotteryListRsEntity. Only the two strings are
 * parcelled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LastlotteryListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<LastlotteryListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// result is written before msg, and CREATOR reads them in that order. list is not written,
		// so it is null in the copy.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<LastlotteryListRs> CREATOR = new Creator<LastlotteryListRs>() {

		@Override
		public LastlotteryListRs createFromParcel(Parcel source) {
			LastlotteryListRs p = new LastlotteryListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public LastlotteryListRs[] newArray(int size) {
			return new LastlotteryListRs[size];
		}
	};
}
