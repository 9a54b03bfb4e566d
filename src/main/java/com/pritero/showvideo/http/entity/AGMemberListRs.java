/*
 * Holds a member-list reply: result and msg strings plus separate officerlist and memberlist lists
 * of AGMemberListRsEntity. As a Parcelable it writes and reads back only result and msg, so an
 * object rebuilt from a parcel has both lists null.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//明星团成员列表
public class AGMemberListRs implements Parcelable {
	
	public String result;
	public String msg;
	public ArrayList<AGMemberListRsEntity>  officerlist;
	public ArrayList<AGMemberListRsEntity>  memberlist;

	public static final Parcelable.Creator<AGMemberListRs> CREATOR = new Creator<AGMemberListRs>() {

		@Override
		public AGMemberListRs createFromParcel(Parcel source) {
			AGMemberListRs connectionRs = new AGMemberListRs();

			connectionRs.result = source.readString();
			connectionRs.msg = source.readString();

			return connectionRs;
		}

		@Override
		public AGMemberListRs[] newArray(int size) {
			return new AGMemberListRs[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
	}
}
