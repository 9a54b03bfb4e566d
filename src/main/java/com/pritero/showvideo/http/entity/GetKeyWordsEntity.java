/*
 * Holds one hot keyword and a flag for whether it belongs to the full hot-word set. It is a
 * Parcelable writing and reading both strings in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKeyWordsEntity implements Parcelable
{

	public String isTotal; // 0 主播相关热词 1 所有热词
	
	public String keyword; // 关键字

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

		// The order is isTotal then keyword; createFromParcel reads them back the same way.
		dest.writeString(this.isTotal);
		dest.writeString(this.keyword);
	}

	// 必须的方法，不然取不到数据
	public static final Parcelable.Creator<GetKeyWordsEntity> CREATOR = new Parcelable.Creator<GetKeyWordsEntity>()
	{

		@Override
		public GetKeyWordsEntity createFromParcel(Parcel source)
		{
			// Each readString takes the next string, so these two lines must keep the write order.
			GetKeyWordsEntity getKeyWordsEntity = new GetKeyWordsEntity();

			getKeyWordsEntity.isTotal = source.readString();
			getKeyWordsEntity.keyword = source.readString();
			
			return getKeyWordsEntity;
		}

		@Override
		public GetKeyWordsEntity[] newArray(int size)
		{
			return new GetKeyWordsEntity[size];
		}
	};

}
