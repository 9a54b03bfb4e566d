/*
 * Holds a user info reply: result, msg and a list of UserInfoRsEntity. Parcelling moves only
 * result and msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetUserInfoRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<UserInfoRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetUserInfoRs> CREATOR = new Creator<GetUserInfoRs>() {

		@Override
		public GetUserInfoRs createFromParcel(Parcel source) {
			GetUserInfoRs p = new GetUserInfoRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetUserInfoRs[] newArray(int size) {
			return new GetUserInfoRs[size];
		}
	};
}
