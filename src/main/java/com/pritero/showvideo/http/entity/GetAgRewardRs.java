/*
 * Holds the reply to a group reward claim: a status code, a message and reward details. As a
 * Parcelable, its parcel form is result then msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAgRewardRs implements Parcelable
{

	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

	/**
	 * This uses the same entity type as the daily reward info reply.
	 */
	public GetAgDailyRewardInfoRsEntity key;
	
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

		// The write order must match the reads in createFromParcel.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetAgRewardRs> CREATOR = new Parcelable.Creator<GetAgRewardRs>()
	{

		@Override
		public GetAgRewardRs createFromParcel(Parcel source)
		{
			GetAgRewardRs GetAgRewardRs = new GetAgRewardRs();

			GetAgRewardRs.result = source.readString();
			GetAgRewardRs.msg = source.readString();
			
			return GetAgRewardRs;
		}

		@Override
		public GetAgRewardRs[] newArray(int size)
		{
			return new GetAgRewardRs[size];
		}
	};

}
