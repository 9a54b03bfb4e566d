/*
 * Holds the reply to the daily reward info request: a status code, a message and a
 * GetAgDailyRewardInfoRsEntity. As a Parcelable, its parcel form is result then msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAgDailyRewardInfoRs implements Parcelable
{

	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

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

		// createFromParcel reads these two strings back in this order, so both methods must change
		// together.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetAgDailyRewardInfoRs> CREATOR = new Parcelable.Creator<GetAgDailyRewardInfoRs>()
	{

		@Override
		public GetAgDailyRewardInfoRs createFromParcel(Parcel source)
		{
			GetAgDailyRewardInfoRs GetAgDailyRewardInfoRs = new GetAgDailyRewardInfoRs();

			GetAgDailyRewardInfoRs.result = source.readString();
			GetAgDailyRewardInfoRs.msg = source.readString();
			
			return GetAgDailyRewardInfoRs;
		}

		@Override
		public GetAgDailyRewardInfoRs[] newArray(int size)
		{
			return new GetAgDailyRewardInfoRs[size];
		}
	};

}
