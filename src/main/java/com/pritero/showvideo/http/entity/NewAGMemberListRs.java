package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Member list response, split into officerlist and memberlist. result is a code string, where "0"
 * means success and "8" means ended.
 */
public class NewAGMemberListRs implements Parcelable {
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
	 * List<NewAGMemberListRsEntity> 长老列表
	 */
	public ArrayList<NewAGMemberListRsEntity> officerlist;
	/**
	 * List<NewAGMemberListRsEntity> 成员列表
	 */
	public ArrayList<NewAGMemberListRsEntity> memberlist;
	
	public static final Creator<NewAGMemberListRs> CREATOR = new Creator<NewAGMemberListRs>() {

		@Override
		public NewAGMemberListRs createFromParcel(Parcel source) {
			NewAGMemberListRs ret = new NewAGMemberListRs();
			// Reads mirror the writeToParcel order, result, msg, officerlist then memberlist. Any new field must take the
			// same position on both sides.
			ret.result = source.readString();
			ret.msg = source.readString();
			ret.officerlist = source.readArrayList(NewAGMemberListRsEntity.class.getClassLoader());
			ret.memberlist = source.readArrayList(NewAGMemberListRsEntity.class.getClassLoader());
			return ret;
		}

		@Override
		public NewAGMemberListRs[] newArray(int size) {
			return new NewAGMemberListRs[size];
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
		dest.writeList(officerlist);
		dest.writeList(memberlist);
	}
}
