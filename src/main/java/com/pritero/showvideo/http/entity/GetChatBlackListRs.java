/*
 * Holds the chat block-list reply: a status code, a message and a list of UserInfoRsEntity users.
 * As a Parcelable, its parcel form is result then msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetChatBlackListRs implements Parcelable
{

	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

	/**
	 * Each entry is one user on the list.
	 */
	public ArrayList<UserInfoRsEntity> list; 
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This must stay in the same order as the reads in createFromParcel.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	public static final Parcelable.Creator<GetChatBlackListRs> CREATOR = new Parcelable.Creator<GetChatBlackListRs>()
	{
		@Override
		public GetChatBlackListRs createFromParcel(Parcel source)
		{
			GetChatBlackListRs item = new GetChatBlackListRs();
			// 对成员变量进行赋值
			item.result = source.readString();
			item.msg = source.readString();

			return item;
		}

		@Override
		public GetChatBlackListRs[] newArray(int size)
		{
			return new GetChatBlackListRs[size];
		}
	};

}
