/*
 * Holds nine string fields returned with a guardian result and passes them through a Parcel.
 * writeToParcel and CREATOR.createFromParcel handle the fields in the same order, status through
 * reward. That order is the only thing linking a written Parcel to the rebuilt object.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenGuardianRsEntity  implements Parcelable{
	
	public String status;
	public String role;
	public String userid;
	public String username;
	public String iskeeppay;
	public String type;
	public String time;
	public String myGold;
	public String reward;
	
	public static final Creator<OpenGuardianRsEntity> CREATOR = new Creator<OpenGuardianRsEntity>() {

		@Override
		public OpenGuardianRsEntity createFromParcel(Parcel source) {
			OpenGuardianRsEntity ret = new OpenGuardianRsEntity();
			ret.status = source.readString();
			ret.role = source.readString();
			ret.userid = source.readString();
			ret.username = source.readString();
			ret.iskeeppay = source.readString();
			ret.type = source.readString();
			ret.time = source.readString();
			ret.myGold = source.readString();
			ret.reward = source.readString();
			return ret;
		}

		@Override
		public OpenGuardianRsEntity[] newArray(int size) {
			return new OpenGuardianRsEntity[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Every value, including myGold and time, is written as a string, so any numeric handling is
	 * left to whoever reads these fields.
	 */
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
}
