/*
 * Wraps a fan-list reply, made of result, msg and a list of FindFriendInfoRsEntity, as a
 * Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 查看粉丝 */
public class FindFriendInfoRs implements Parcelable{

	/** 请求结果 */
	public String result;
	/** 错误描述 */
	public String msg;
	/** 	数组 */
	public ArrayList<FindFriendInfoRsEntity> list;

	public static final Parcelable.Creator<FindFriendInfoRs> CREATOR = new Parcelable.Creator<FindFriendInfoRs>() {
		@Override
		public FindFriendInfoRs createFromParcel(Parcel source) {
			FindFriendInfoRs findFriendInfoRs = new FindFriendInfoRs();
			findFriendInfoRs.result = source.readString();
			findFriendInfoRs.msg = source.readString();
			return findFriendInfoRs;
		}

		@Override
		public FindFriendInfoRs[] newArray(int size) {
			return new FindFriendInfoRs[size];
		}
	};

	/**
	 * Only result and msg are written, and createFromParcel reads only those two, so an instance
	 * rebuilt from a parcel has list set to null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);

	}

	@Override
	public int describeContents() {
		return 0;
	}
}
