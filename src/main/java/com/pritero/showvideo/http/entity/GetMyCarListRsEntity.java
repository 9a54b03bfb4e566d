/*
 * Holds one owned-car record as six strings and flattens it to a Parcel. writeToParcel and CREATOR
 * visit the fields in the same fixed order, because a Parcel is read back sequentially and carries
 * no names.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMyCarListRsEntity implements Parcelable {
/**
 * 座驾id
 */
	public String carid;
/**
 * 座驾名称
 */
	public String carname;
	/**
	 * 座驾升级经验值
	 */
	public String cargrowvalue;
/**
 * 座驾图片
 */
	public String carimage;
/**
 * 座驾有效期
 */
	public String validity;
/**
 * 是否正在使用
 */
	public String ischeck;

	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The write order, from carid to ischeck, must match the read order in createFromParcel; a
	 * change to one side shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carid);
		dest.writeString(carname);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(validity);
		dest.writeString(ischeck);
	}

	public static final Creator<GetMyCarListRsEntity> CREATOR = new Creator<GetMyCarListRsEntity>() {

		@Override
		public GetMyCarListRsEntity createFromParcel(Parcel source) {
			// Reads mirror the writes one for one: carid first and ischeck last.
			GetMyCarListRsEntity p = new GetMyCarListRsEntity();
			p.carid = source.readString();
			p.carname = source.readString();
			p.cargrowvalue = source.readString();
			p.carimage = source.readString();
			p.validity = source.readString();
			p.ischeck = source.readString();
			return p;
		}

		@Override
		public GetMyCarListRsEntity[] newArray(int size) {
			// The array is returned with every slot null for Parcel to fill.
			return new GetMyCarListRsEntity[size];
		}
	};
}
