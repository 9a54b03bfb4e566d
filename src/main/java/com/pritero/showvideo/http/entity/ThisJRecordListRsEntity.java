/*
 * Holds one row of a record list as five strings and round-trips it through a Parcel.
 * writeToParcel and createFromParcel both run userid, username, headiconurl, time, jcount in that
 * order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThisJRecordListRsEntity implements Parcelable {

	public String userid;
	public String username;
	public String headiconurl;
	public String time;
	public String jcount;
	


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(headiconurl);
		dest.writeString(time);
		dest.writeString(jcount);
	}
	public static final Parcelable.Creator<ThisJRecordListRsEntity> CREATOR = new Parcelable.Creator<ThisJRecordListRsEntity>() {

		@Override
		public ThisJRecordListRsEntity createFromParcel(Parcel source) {
			// Reads are positional: the nth readString fills the nth field written. A new field
			// must be added at the same point in both methods.
			ThisJRecordListRsEntity item = new ThisJRecordListRsEntity();
			item.userid = source.readString();
			item.username = source.readString();
			item.headiconurl = source.readString();
			item.time = source.readString();
			item.jcount = source.readString();
			return item;
		}

		@Override
		public ThisJRecordListRsEntity[] newArray(int size) {
			return new ThisJRecordListRsEntity[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
}
