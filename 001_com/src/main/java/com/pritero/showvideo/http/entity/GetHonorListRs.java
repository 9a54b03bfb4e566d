/*
 * Holds the reply to an honor-list request: a status code, a message and a list of
 * GetHonorListRsEntity rows. As a Parcelable, its parcel form is result then msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetHonorListRs implements Parcelable
{

	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

	public ArrayList<GetHonorListRsEntity> list;
		
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order must mirror the reads in createFromParcel below.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	public static final Parcelable.Creator<GetHonorListRs> CREATOR = new Parcelable.Creator<GetHonorListRs>()
	{
		@Override
		public GetHonorListRs createFromParcel(Parcel source)
		{
			// The rebuilt object gets only the strings read here; the rest keep their default of
			// null.
			GetHonorListRs item = new GetHonorListRs();
			// 对成员变量进行赋值
			item.result = source.readString();
			item.msg = source.readString();

			return item;
		}

		@Override
		public GetHonorListRs[] newArray(int size)
		{
			return new GetHonorListRs[size];
		}
	};

}
