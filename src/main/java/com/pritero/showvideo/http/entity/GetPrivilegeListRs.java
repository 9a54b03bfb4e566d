/*
 * Carries a result string, a message and five typed lists. Only result and msg go through a
 * Parcel, so an instance rebuilt by CREATOR starts with all five lists at their default null.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetPrivilegeListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<GetMedalListRsEntity> medallist;
	public ArrayList<GetMPropsListRsEntity> proplist;
	public ArrayList<GetMyCarListRsEntity> carlist;
	public ArrayList<GetPrettyCodeListRsEntity> prettycodelist;
	public ArrayList<PrivilegeGuardListEntity> guardlist;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes result first, then msg, and createFromParcel reads them back in that same order. A
	 * Parcel is read by position, so the two sides must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetPrivilegeListRs> CREATOR = new Creator<GetPrivilegeListRs>() {

		@Override
		public GetPrivilegeListRs createFromParcel(Parcel source) {
			GetPrivilegeListRs p = new GetPrivilegeListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetPrivilegeListRs[] newArray(int size) {
			return new GetPrivilegeListRs[size];
		}
	};
}
