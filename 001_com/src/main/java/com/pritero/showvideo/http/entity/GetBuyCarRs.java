/*
 * Holds the server reply to a car purchase: a status code, a message and a GetBuyCarRsEntity. As a
 * Parcelable, its parcel form is result followed by msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarRs implements Parcelable
{

	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

	public GetBuyCarRsEntity key; // 购买座驾返回信息

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// createFromParcel reads result first and msg second, so this write order must change
		// together with it.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	public static final Parcelable.Creator<GetBuyCarRs> CREATOR = new Parcelable.Creator<GetBuyCarRs>()
	{
		@Override
		public GetBuyCarRs createFromParcel(Parcel source)
		{
			// The new instance is filled from the parcel; fields not read here keep their default
			// of null.
			GetBuyCarRs item = new GetBuyCarRs();
			// 对成员变量进行赋值
			item.result = source.readString();
			item.msg = source.readString();

			return item;
		}

		@Override
		public GetBuyCarRs[] newArray(int size)
		{
			return new GetBuyCarRs[size];
		}
	};

}
