/*
 * Carries a group's daily reward figures: total coins rewarded, the unclaimed amount, historical
 * and personal contributions, today's combat power and coefficient, and the claim flag. Numeric
 * values are held as strings. writeToParcel and CREATOR move all seven fields in declaration
 * order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAgDailyRewardInfoRsEntity implements Parcelable
{

	public String csumereward; // 总共奖励的金币数 
	
	public String noreceive; // 未领取的（成员不能领取） 
	
	public String armypaytotal; // 历史军团总贡献 
	
	public String dvforce; // 今日军团战力 
	
	public String armyquotiety; // 今日军团系数  
	
	public String myarmypay; // 我的军团贡献
	
	public String isreceive; // 1可领取 2 已领取
	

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

		// Seven strings go out in declaration order; a new field must take the same position here
		// and in createFromParcel.
		dest.writeString(this.csumereward);
		dest.writeString(this.noreceive);
		dest.writeString(this.armypaytotal);
		dest.writeString(this.dvforce);
		dest.writeString(this.armyquotiety);
		dest.writeString(this.myarmypay);
		dest.writeString(this.isreceive);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetAgDailyRewardInfoRsEntity> CREATOR = new Parcelable.Creator<GetAgDailyRewardInfoRsEntity>()
	{

		@Override
		public GetAgDailyRewardInfoRsEntity createFromParcel(Parcel source)
		{
			// Each readString takes the next string from the parcel, which is why these
			// assignments follow writeToParcel line for line.
			GetAgDailyRewardInfoRsEntity GetAgDailyRewardInfoRsEntity = new GetAgDailyRewardInfoRsEntity();

			GetAgDailyRewardInfoRsEntity.csumereward = source.readString();
			GetAgDailyRewardInfoRsEntity.noreceive = source.readString();
			GetAgDailyRewardInfoRsEntity.armypaytotal = source.readString();
			GetAgDailyRewardInfoRsEntity.dvforce = source.readString();
			GetAgDailyRewardInfoRsEntity.armyquotiety = source.readString();
			GetAgDailyRewardInfoRsEntity.myarmypay = source.readString();
			GetAgDailyRewardInfoRsEntity.isreceive = source.readString();
			
			
			return GetAgDailyRewardInfoRsEntity;
		}

		@Override
		public GetAgDailyRewardInfoRsEntity[] newArray(int size)
		{
			return new GetAgDailyRewardInfoRsEntity[size];
		}
	};

}
