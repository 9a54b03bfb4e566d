/*
 * Holds the nine string fields of an open-guardian result and passes them through a Parcel. Both
 * methods write and read them in declaration order, so each value returns to the field it came
 * from.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenGuardianRsEntity implements Parcelable {

	
	public String status;
	public String role;
	public String userid;
	public String username;
	public String iskeeppay;//是否是连续开通
	public String type;
	public String time;
	public String myGold;
	public String reward;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeString(role);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(iskeeppay);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(myGold);
		dest.writeString(reward);
	}
	public static final Parcelable.Creator<OpenGuardianRsEntity> CREATOR = new Parcelable.Creator<OpenGuardianRsEntity>() {

		@Override
		public OpenGuardianRsEntity createFromParcel(Parcel source) {
			// Reads status through reward in the order writeToParcel used, and a null written for
			// any field reads back as null.
			OpenGuardianRsEntity item = new OpenGuardianRsEntity();
			item.status = source.readString();
			item.role = source.readString();
			item.userid = source.readString();
			item.username = source.readString();
			item.iskeeppay = source.readString();
			item.type = source.readString();
			item.time = source.readString();
			item.myGold = source.readString();
			item.reward = source.readString();
			return item;
		}

		@Override
		public OpenGuardianRsEntity[] newArray(int size) {
			return new OpenGuardianRsEntity[size];
		}
	};
}
