package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response to the member check list. result is a code string, where "0" means success and "8"
 * means ended.
 */
public class NewAGCheckMemberListRs implements Parcelable {
	/**
	 *   result 结果"0"成功  "1"gid为空  "2"userid为空  "3"type为空 "4"没有权限
		 "7"返回错误"8"已经结束     
	 */
	public String result;
	/**
	 * msg 提示
	 */
	public String msg;
	/**
	 * 列表
	 */
	public ArrayList<NewAGCheckMemberListRsEntity> list;
	
	public static final Creator<NewAGCheckMemberListRs> CREATOR = new Creator<NewAGCheckMemberListRs>() {

		@Override
		public NewAGCheckMemberListRs createFromParcel(Parcel source) {
			NewAGCheckMemberListRs ret = new NewAGCheckMemberListRs();
			// Reads must follow the write order in writeToParcel, result, msg then list. A new field
			// needs the same position on both sides.
			ret.result = source.readString();
			ret.msg = source.readString();
			ret.list = source.readArrayList(NewAGCheckMemberListRsEntity.class.getClassLoader());
			return ret;
		}

		@Override
		public NewAGCheckMemberListRs[] newArray(int size) {
			return new NewAGCheckMemberListRs[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeList(list);
	}
}
