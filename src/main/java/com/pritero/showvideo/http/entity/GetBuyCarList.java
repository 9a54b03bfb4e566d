/*
 * A request-side object that also implements Parcelable. It carries a type code and a list of
 * GetBuyCarListRsEntity items, and its parcel form is the type string alone.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarList extends BaseRequest implements Parcelable
{

	public ArrayList<GetBuyCarListRsEntity> list;
	
	public String type; // 我的座驾：1 ，座驾信息类型

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only type is written, and createFromParcel reads only type, so the two stay in step.
		dest.writeString(this.type);
	}

	public static final Parcelable.Creator<GetBuyCarList> CREATOR = new Parcelable.Creator<GetBuyCarList>()
	{
		@Override
		public GetBuyCarList createFromParcel(Parcel source)
		{
			// The list and the inherited request fields keep their defaults on the rebuilt object.
			GetBuyCarList item = new GetBuyCarList();
			// 对成员变量进行赋值
			item.type = source.readString();

			return item;
		}

		@Override
		public GetBuyCarList[] newArray(int size)
		{
			return new GetBuyCarList[size];
		}
	};

}
