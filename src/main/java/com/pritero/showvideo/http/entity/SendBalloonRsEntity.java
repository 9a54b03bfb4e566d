/*
 * Holds six string results of sending a balloon and round-trips them through a Parcel in
 * declaration order, from experiencelevel to count.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendBalloonRsEntity implements Parcelable {

	
	public String experiencelevel; 
	public String userpopular; //人气
	public String time;
	public String type;
	public String des;
	public String count;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the Parcel layout. createFromParcel reads experiencelevel first and
		// count last, matching this list.
		dest.writeString(experiencelevel);
		dest.writeString(userpopular);
		dest.writeString(time);
		dest.writeString(type);
		dest.writeString(des);
		dest.writeString(count);
	}
	public static final Parcelable.Creator<SendBalloonRsEntity> CREATOR = new Parcelable.Creator<SendBalloonRsEntity>() {

		@Override
		public SendBalloonRsEntity createFromParcel(Parcel source) {
			// A new instance starts with every field null, and each readString fills the next
			// field in sequence.
			SendBalloonRsEntity item = new SendBalloonRsEntity();
			item.experiencelevel = source.readString();
			item.userpopular = source.readString();
			item.time = source.readString();
			item.type = source.readString();
			item.des = source.readString();
			item.count = source.readString();
			return item;
		}

		@Override
		public SendBalloonRsEntity[] newArray(int size) {
			return new SendBalloonRsEntity[size];
		}
	};
}
