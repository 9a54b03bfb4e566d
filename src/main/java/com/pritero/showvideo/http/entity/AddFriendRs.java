/*
 * Holds the three reply strings result, msg and key and passes them through an Android Parcel;
 * writeToParcel and createFromParcel must keep the same result, msg, key order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 添加关注关系 */
public class AddFriendRs implements Parcelable{

	/** 请求结果 */
	public String result;
	/** 请求结果描述 */
	public String msg;
	/** 签名数据 */
	public String key;

	public static final Parcelable.Creator<AddFriendRs> CREATOR = new Parcelable.Creator<AddFriendRs>() {
		@Override
		public AddFriendRs createFromParcel(Parcel source) {
			// A null written by writeString reads back as null, so unset fields stay null across
			// the round trip.
			AddFriendRs addFriendRs = new AddFriendRs();
			addFriendRs.result = source.readString();
			addFriendRs.msg = source.readString();
			addFriendRs.key = source.readString();
			return addFriendRs;
		}

		@Override
		public AddFriendRs[] newArray(int size) {
			return new AddFriendRs[size];
		}
	};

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
