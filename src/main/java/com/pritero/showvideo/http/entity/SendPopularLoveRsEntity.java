/*
 * Holds five strings (experiencelevel, userpopular, time, type, des) as a Parcelable and is the
 * type of SendPopularLoveRs.key; writeToParcel and CREATOR move the fields in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendPopularLoveRsEntity implements Parcelable {

	public String experiencelevel;

	public String userpopular;
	
	public String time;
	
	public String type;
	
	public String des;

	public static final Creator<SendPopularLoveRsEntity> CREATOR =

	new Creator<SendPopularLoveRsEntity>() {

		@Override
		public SendPopularLoveRsEntity createFromParcel(Parcel source) {
			// Reads mirror writeToParcel from experiencelevel to des, so a new field must go in at
			// the same position on both sides or the later fields shift.
			SendPopularLoveRsEntity info = new SendPopularLoveRsEntity();

			info.experiencelevel = source.readString();
			info.userpopular = source.readString();
			info.time = source.readString();
			info.type = source.readString();
			info.des = source.readString();

			return info;

		}

		@Override
		public SendPopularLoveRsEntity[] newArray(int size) {
			return new SendPopularLoveRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.experiencelevel);
		dest.writeString(this.userpopular);
		dest.writeString(this.time);
		dest.writeString(this.type);
		dest.writeString(this.des);
	}
}
