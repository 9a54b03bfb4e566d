/*
 * Describes a completed car purchase: name, growth value, icon, ID and the coin balance
 * afterwards. It is a Parcelable whose five strings are written and read in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBuyCarRsEntity implements Parcelable
{
	
	public String carname; // 车名

	public String cargrowvalue;// 成长值

	public String carimage;// 车图标

	public String carid; // ID

	public String myGold;// 当前的金币数量
	
	// 必须的方法
	@Override
	public int describeContents()
	{
		return 0;
	}

	// 必须的方法
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

		// Five strings go out from carname to myGold; createFromParcel relies on exactly this
		// order.
		dest.writeString(this.carname);
		dest.writeString(this.cargrowvalue);
		dest.writeString(this.carimage);
		dest.writeString(this.carid);
		dest.writeString(this.myGold);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetBuyCarRsEntity> CREATOR = new Parcelable.Creator<GetBuyCarRsEntity>()
	{

		@Override
		public GetBuyCarRsEntity createFromParcel(Parcel source)
		{
			// Each readString takes the next value, so these assignments must follow writeToParcel
			// one for one.
			GetBuyCarRsEntity getBuyCarRsEntity = new GetBuyCarRsEntity();

			getBuyCarRsEntity.carname = source.readString();
			getBuyCarRsEntity.cargrowvalue = source.readString();
			getBuyCarRsEntity.carimage = source.readString();
			getBuyCarRsEntity.carid = source.readString();
			getBuyCarRsEntity.myGold = source.readString();
			
			return getBuyCarRsEntity;
		}

		@Override
		public GetBuyCarRsEntity[] newArray(int size)
		{
			return new GetBuyCarRsEntity[size];
		}
	};

}
