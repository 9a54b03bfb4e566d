/*
 * Holds one received-gift record as seven strings and flattens it to a Parcel. writeToParcel and
 * CREATOR walk the fields in one fixed order, because a Parcel carries no field names and is read
 * back in the order it was written.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetReceiveGiftRsEntity implements Parcelable {
/**
 * 礼物id
 */
	public String productid;
	/**
	 * 赠送人用户id
	 */
	public String userid;
	/**
	 * 赠送人用户名
	 */
	public String username;
	/**
	 * 赠送人用户头像
	 */
	public String userimage;
	/**
	 * 数量
	 */
	public String count;
	/**
	 * 礼物获得的魅力值
	 */
	public String gettalentvalue;
	/**
	 * 获得的财富值
	 */
	public String getwealthvalue;

	

	@Override
	public int describeContents() {
		return 0;
	}
	
	
	/**
	 * Adding, removing or reordering a write here needs the same change in createFromParcel, or
	 * every later read picks up the wrong string.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productid);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(userimage);
		dest.writeString(count);
		dest.writeString(gettalentvalue);
		dest.writeString(getwealthvalue);
	}

	public static final Creator<GetReceiveGiftRsEntity> CREATOR = new Creator<GetReceiveGiftRsEntity>() {

		@Override
		public GetReceiveGiftRsEntity createFromParcel(Parcel source) {
			// Each read fills the next field in the order the writes used, starting with productid
			// and ending with getwealthvalue.
			GetReceiveGiftRsEntity p = new GetReceiveGiftRsEntity();
			p.productid = source.readString();
			p.userid = source.readString();
			p.username = source.readString();
			p.userimage = source.readString();
			p.count = source.readString();
			p.gettalentvalue = source.readString();
			p.getwealthvalue = source.readString();
			return p;
		}

		@Override
		public GetReceiveGiftRsEntity[] newArray(int size) {
			// The array comes back with every element null; Parcel fills it when it unflattens a
			// typed array.
			return new GetReceiveGiftRsEntity[size];
		}
	};
}
