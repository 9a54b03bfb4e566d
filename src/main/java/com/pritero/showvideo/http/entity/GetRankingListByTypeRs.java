/*
 * Holds the reply to a ranking query: result, msg and type as strings, plus a list of user entries
 * and a list of such lists. Only the three strings are parcelled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetRankingListByTypeRs implements Parcelable {
	public String result;
	public String msg;
	public String type;
	public ArrayList<UserInfoRsEntity> list;
	public ArrayList<ArrayList<UserInfoRsEntity>> lists;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(type);
	}

	public static final Creator<GetRankingListByTypeRs> CREATOR = new Creator<GetRankingListByTypeRs>() {

		@Override
		public GetRankingListByTypeRs createFromParcel(Parcel source) {
			GetRankingListByTypeRs p = new GetRankingListByTypeRs();
			p.result = source.readString();
			p.msg = source.readString();
			p.type = source.readString();
			return p;
		}

		@Override
		public GetRankingListByTypeRs[] newArray(int size) {
			return new GetRankingListByTypeRs[size];
		}
	};
}
