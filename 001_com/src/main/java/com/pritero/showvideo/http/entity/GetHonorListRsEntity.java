/*
 * Describes one honor entry as five strings: title, placing, time obtained, image and image
 * caption. It is a Parcelable that writes the five strings in declaration order and reads them
 * back in that same order through CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetHonorListRsEntity implements Parcelable
{

	public String title; // 大奖名字 
	
	public String content; // 名次
	
	public String time;// 荣誉获得时间
	
	public String honorimage;// 荣誉图
	
	public String honorimagedescription;// 荣誉图-文字描
	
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

		// Title comes first and honorimagedescription last; any reordering here must be repeated
		// in createFromParcel, or values land in the wrong fields.
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.time);
		dest.writeString(this.honorimage);
		dest.writeString(this.honorimagedescription);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetHonorListRsEntity> CREATOR = new Parcelable.Creator<GetHonorListRsEntity>()
	{

		@Override
		public GetHonorListRsEntity createFromParcel(Parcel source)
		{
			// writeString accepts null and readString hands it back as null, so unset fields
			// survive the round trip.
			GetHonorListRsEntity getHonorListRsEntity = new GetHonorListRsEntity();

			getHonorListRsEntity.title = source.readString();
			getHonorListRsEntity.content = source.readString();
			getHonorListRsEntity.time = source.readString();
			getHonorListRsEntity.honorimage = source.readString();
			getHonorListRsEntity.honorimagedescription = source.readString();
			
			return getHonorListRsEntity;
		}

		@Override
		public GetHonorListRsEntity[] newArray(int size)
		{
			return new GetHonorListRsEntity[size];
		}
	};

}
