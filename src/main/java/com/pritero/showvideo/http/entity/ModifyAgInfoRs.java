/*
 * Wraps the result code and message of a guild info change and parcels them as two strings, result
 * before msg. createFromParcel reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyAgInfoRs implements Parcelable {
	/**
	 *   result 结果"0"成功  "1"gid为空  "2"userid为空
		 "3"flag为空  "4"group保存失败  "5"返回错误
	 */
	public String result;
	/**
	 * msg 提示
	 */
	public String msg;
	
	public static final Creator<ModifyAgInfoRs> CREATOR = new Creator<ModifyAgInfoRs>() {

		@Override
		public ModifyAgInfoRs createFromParcel(Parcel source) {
			ModifyAgInfoRs ret = new ModifyAgInfoRs();
			ret.result = source.readString();
			ret.msg = source.readString();
			return ret;
		}

		@Override
		public ModifyAgInfoRs[] newArray(int size) {
			return new ModifyAgInfoRs[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// result must stay first; swapping these writes would put the message into result on the
		// reading side.
		dest.writeString(result);
		dest.writeString(msg);
	}
}
