/*
 * Holds result, msg and key from the cancel-follow reply and moves them through a Parcel in that
 * order. A new field has to be written and read at the same position in both methods.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 取消关注关系 */
public class CancelFriendRs implements Parcelable{

	/** 请求结果 */
	public String result;
	/** 请求结果描述 */
	public String msg;
	/** 签名数据 */
	public String key;

	public static final Parcelable.Creator<CancelFriendRs> CREATOR = new Parcelable.Creator<CancelFriendRs>() {
		@Override
		public CancelFriendRs createFromParcel(Parcel source) {
			CancelFriendRs cancelFriendRs = new CancelFriendRs();
			cancelFriendRs.result = source.readString();
			cancelFriendRs.msg = source.readString();
			cancelFriendRs.key = source.readString();
			return cancelFriendRs;
		}

		@Override
		public CancelFriendRs[] newArray(int size) {
			return new CancelFriendRs[size];
		}
	};

	/**
	 * Flags are ignored; each field is written as one string, nulls included.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeString(this.key);

	}

	@Override
	public int describeContents() {
		return 0;
	}
}
