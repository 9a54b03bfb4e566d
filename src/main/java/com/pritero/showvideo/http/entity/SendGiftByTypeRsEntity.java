/*
 * Holds one item of a send-gift-by-type result as four strings and round-trips them through a
 * Parcel. writeToParcel and createFromParcel use the same order: description, productid,
 * lukeyvalue, isslukeybcast.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendGiftByTypeRsEntity implements Parcelable {

	
	public String description;
	public String productid;
	public String lukeyvalue;
	public String isslukeybcast;

	
	
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
		dest.writeString(productid);
		dest.writeString(lukeyvalue);
		dest.writeString(isslukeybcast);
	}
	public static final Parcelable.Creator<SendGiftByTypeRsEntity> CREATOR = new Parcelable.Creator<SendGiftByTypeRsEntity>() {

		@Override
		public SendGiftByTypeRsEntity createFromParcel(Parcel source) {
			// Reads by position, so swapping two lines here would swap those values without any
			// error.
			SendGiftByTypeRsEntity item = new SendGiftByTypeRsEntity();
			item.description = source.readString();
			item.productid = source.readString();
			item.lukeyvalue = source.readString();
			item.isslukeybcast = source.readString();
			return item;
		}

		@Override
		public SendGiftByTypeRsEntity[] newArray(int size) {
			return new SendGiftByTypeRsEntity[size];
		}
	};
	/**
	 * Returns 0 because the four fields are plain strings with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
