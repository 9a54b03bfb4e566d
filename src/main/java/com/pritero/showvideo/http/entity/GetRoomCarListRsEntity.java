/*
 * Holds one car shown in a room, with its owner, as five strings, and flattens it to a Parcel.
 * writeToParcel and CREATOR walk the fields in the same order, because a Parcel is read back in
 * sequence with no names.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomCarListRsEntity implements Parcelable {
/**
 * 用户id
 */
	public String userid;
/**
 * 用户名
 */
	public String username;
	/**
	 * 座驾升级经验值
	 */
	public String cargrowvalue;
/**
 * 座驾图片
 */
	public String carimage;
/**
 * 座驾坐标
 */
	public String position;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The writes, from userid to position, must keep the order used in createFromParcel; inserting
	 * a field on one side only shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(cargrowvalue);
		dest.writeString(carimage);
		dest.writeString(position);
	}

	public static final Creator<GetRoomCarListRsEntity> CREATOR = new Creator<GetRoomCarListRsEntity>() {

		@Override
		public GetRoomCarListRsEntity createFromParcel(Parcel source) {
			// Reads follow the write order: userid first and position last.
			GetRoomCarListRsEntity p = new GetRoomCarListRsEntity();
			p.userid = source.readString();
			p.username = source.readString();
			p.cargrowvalue = source.readString();
			p.carimage = source.readString();
			p.position = source.readString();
			return p;
		}

		@Override
		public GetRoomCarListRsEntity[] newArray(int size) {
			// The array is returned with every element null, ready for Parcel to fill.
			return new GetRoomCarListRsEntity[size];
		}
	};
}
