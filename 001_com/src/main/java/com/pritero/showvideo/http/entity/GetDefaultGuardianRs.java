/*
 * Holds a server reply made of a status code, a message and a list of SelectGuardianListEntity
 * items. It implements Parcelable so it can travel in an Intent or Bundle, and its parcel form is
 * result then msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDefaultGuardianRs implements Parcelable
{

	public String result; // 0 成功， -1 系统故障 ,-2 操作失败.

	public String msg; // 错误信息

	public ArrayList<SelectGuardianListEntity> list;
		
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

		// This order is the contract with createFromParcel: swapping these two lines would swap
		// result and msg on the reading side.
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetDefaultGuardianRs> CREATOR = new Parcelable.Creator<GetDefaultGuardianRs>()
	{

		@Override
		public GetDefaultGuardianRs createFromParcel(Parcel source)
		{
			// Fields that createFromParcel does not read stay null on the rebuilt object.
			GetDefaultGuardianRs GetDefaultGuardianRs = new GetDefaultGuardianRs();

			GetDefaultGuardianRs.result = source.readString();
			GetDefaultGuardianRs.msg = source.readString();
			
			return GetDefaultGuardianRs;
		}

		@Override
		public GetDefaultGuardianRs[] newArray(int size)
		{
			return new GetDefaultGuardianRs[size];
		}
	};

}
