/*
 * Response holder for the car-owner list: result, msg and a list of UserInfoRsEntity, with the two
 * strings passed through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetCarOwnerListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<UserInfoRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order, result then msg, must match the read order in createFromParcel below.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetCarOwnerListRs> CREATOR = new Creator<GetCarOwnerListRs>() {

		@Override
		public GetCarOwnerListRs createFromParcel(Parcel source) {
			GetCarOwnerListRs p = new GetCarOwnerListRs();
			// The instance is made with the no-argument constructor and filled field by field, so
			// list stays null after unparcelling.
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetCarOwnerListRs[] newArray(int size) {
			return new GetCarOwnerListRs[size];
		}
	};
}
