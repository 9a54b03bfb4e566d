/*
 * Describes one purchasable duration for a car: expiry, duration type, coin cost and a text
 * description. It is a Parcelable that writes and reads the four strings in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarListValidityEntity implements Parcelable
{

	public String validity; // 当前时间后面这个座驾的有效期，

	public String type; // 时间时长
	
	public String value; // 到期到该座驾所要花费的金币数
	
	public String des;   // 中文描述 
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * 此方法需将类中添加的字段全部添加进去
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The sequence is validity, type, value, des; createFromParcel must read it back
		// identically.
		dest.writeString(this.validity);
		dest.writeString(this.type);
		dest.writeString(this.value);
		dest.writeString(this.des);
	}

	public static final Parcelable.Creator<GetBuyCarListValidityEntity> CREATOR = new Parcelable.Creator<GetBuyCarListValidityEntity>()
	{
		@Override
		public GetBuyCarListValidityEntity createFromParcel(Parcel source)
		{
			// Reads the four strings in write order; a null written comes back as null.
			GetBuyCarListValidityEntity item = new GetBuyCarListValidityEntity();
			// 对成员变量进行赋值
			item.validity = source.readString();
			item.type = source.readString();
			item.value = source.readString();
			item.des = source.readString();
			
			return item;
		}

		@Override
		public GetBuyCarListValidityEntity[] newArray(int size)
		{
			return new GetBuyCarListValidityEntity[size];
		}
	};

}
