/*
 * Describes one car offered for purchase: name key, growth value, icon, price, ID and original
 * price. It also holds a list of validity options, a count and a category. Its parcel form is the
 * six car strings from carname to caroldvalue.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBuyCarListRsEntity implements Parcelable
{

	public String carname; // 车名字的关键字

	public String cargrowvalue; // 成长值

	public String carimage; // 车图标

	public String carvalue; // 价格

	public String carid; // ID

	public String caroldvalue; // 原价格

	/**
	 * Each GetBuyCarListValidityEntity is one duration option with its coin cost.
	 */
	public ArrayList<GetBuyCarListValidityEntity> list;
	public String carcount;
	public String category;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Six strings are written in this order; createFromParcel reads the same sequence, so both
		// must change together.
		dest.writeString(this.carname);
		dest.writeString(this.cargrowvalue);
		dest.writeString(this.carimage);
		dest.writeString(this.carvalue);
		dest.writeString(this.carid);
		dest.writeString(this.caroldvalue);
	}

	public static final Parcelable.Creator<GetBuyCarListRsEntity> CREATOR = new Parcelable.Creator<GetBuyCarListRsEntity>()
	{
		@Override
		public GetBuyCarListRsEntity createFromParcel(Parcel source)
		{
			GetBuyCarListRsEntity item = new GetBuyCarListRsEntity();
			// 对成员变量进行赋值
			item.carname = source.readString();
			item.cargrowvalue = source.readString();
			item.carimage = source.readString();
			item.carvalue = source.readString();
			item.carid = source.readString();
			item.caroldvalue = source.readString();
			return item;
		}

		@Override
		public GetBuyCarListRsEntity[] newArray(int size)
		{
			return new GetBuyCarListRsEntity[size];
		}
	};

}
