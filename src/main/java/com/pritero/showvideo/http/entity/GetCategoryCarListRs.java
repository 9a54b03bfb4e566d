/*
 * Holds result, msg and a list of GetBuyCarListRsEntity for a category's cars; result and msg go
 * through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetCategoryCarListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetBuyCarListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with createFromParcel, which reads result and then msg.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetCategoryCarListRs> CREATOR = new Creator<GetCategoryCarListRs>() {

		@Override
		public GetCategoryCarListRs createFromParcel(Parcel source) {
			// After unparcelling, list is null because nothing here assigns it.
			GetCategoryCarListRs p = new GetCategoryCarListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetCategoryCarListRs[] newArray(int size) {
			return new GetCategoryCarListRs[size];
		}
	};
}
