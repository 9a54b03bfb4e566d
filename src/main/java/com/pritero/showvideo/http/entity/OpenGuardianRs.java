/*
 * Holds the reply to a guardian request: a result string, a message, and a nested
 * OpenGuardianRsEntity in key.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenGuardianRs implements Parcelable {
	/**
	 *   result 结果0表示不用付款
	 */
	public String result;
	/**
	 * msg 
	 */
	public String msg;
	/**
	 * key 仅当返回结果为成功时有效
	 */
	public OpenGuardianRsEntity key;
	
	public static final Creator<OpenGuardianRs> CREATOR = new Creator<OpenGuardianRs>() {

		@Override
		public OpenGuardianRs createFromParcel(Parcel source) {
			OpenGuardianRs ret = new OpenGuardianRs();
			// Unparceling restores only result and msg, matching writeToParcel. key is left null
			// on the rebuilt object.
			ret.result = source.readString();
			ret.msg = source.readString();
			return ret;
		}

		@Override
		public OpenGuardianRs[] newArray(int size) {
			return new OpenGuardianRs[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
}
