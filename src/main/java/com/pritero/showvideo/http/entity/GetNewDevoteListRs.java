/*
 * Holds a contribution-list response and lets it cross a Parcel. writeToParcel writes result, msg
 * and type in that order, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetNewDevoteListRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	/**
	 * Neither todaylist nor totallist is written to the parcel, so both are null in a copy built
	 * by CREATOR.
	 */
	public ArrayList<DevoteListRsEntity> todaylist;
	public ArrayList<DevoteListRsEntity> totallist;
	/**
	 * 贡献榜类型
	 */
	public String type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// type is written third and so must be read third, after msg.
		dest.writeString(type);
	}

	public static final Creator<GetNewDevoteListRs> CREATOR = new Creator<GetNewDevoteListRs>() {

		@Override
		public GetNewDevoteListRs createFromParcel(Parcel source) {
			GetNewDevoteListRs p = new GetNewDevoteListRs();
			p.result = source.readString();
			p.msg = source.readString();
			p.type = source.readString();
			return p;
		}

		@Override
		public GetNewDevoteListRs[] newArray(int size) {
			// All elements start null.
			return new GetNewDevoteListRs[size];
		}
	};


}
