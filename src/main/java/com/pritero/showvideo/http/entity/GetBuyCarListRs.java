/*
 * Holds the car-list reply: a status code, a message and a list of GetBuyCarList groups. As a
 * Parcelable, its parcel form is result then msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarListRs implements Parcelable
{
	
	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

	/**
	 * Each element is a GetBuyCarList, which itself holds GetBuyCarListRsEntity items.
	 */
	public ArrayList<GetBuyCarList> list;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// createFromParcel reads result and then msg, matching this order.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	public static final Parcelable.Creator<GetBuyCarListRs> CREATOR = new Parcelable.Creator<GetBuyCarListRs>()
	{
		@Override
		public GetBuyCarListRs createFromParcel(Parcel source)
		{
			GetBuyCarListRs item = new GetBuyCarListRs();
			// 对成员变量进行赋值
			item.result = source.readString();
			item.msg = source.readString();

			return item;
		}

		@Override
		public GetBuyCarListRs[] newArray(int size)
		{
			return new GetBuyCarListRs[size];
		}
	};

}
