/*
 * Parcelable record for one member entry, holding nine string fields that writeToParcel and
 * createFromParcel move in the same fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGCheckMemberListRsEntity implements Parcelable {

	public static final Creator<AGCheckMemberListRsEntity> CREATOR = new Creator<AGCheckMemberListRsEntity>() {

		@Override
		public AGCheckMemberListRsEntity createFromParcel(Parcel source) {
			// Each readString must match its writeToParcel position, with userid first and ischeck
			// last; inserting a field in only one of the two methods shifts every later value into
			// the wrong member.
			AGCheckMemberListRsEntity ty = new AGCheckMemberListRsEntity();
			ty.userid = source.readString();
			ty.username = source.readString();
			ty.talentlevel = source.readString();
			ty.richlever = source.readString();
			ty.headiconurl = source.readString();
			ty.role = source.readString();
			ty.positonname = source.readString();
			ty.des = source.readString();
			ty.ischeck = source.readString();
			return ty;
		}

		@Override
		public AGCheckMemberListRsEntity[] newArray(int size) {
			return new AGCheckMemberListRsEntity[size];
		}
	};

	public String userid;

	public String username;

	public String talentlevel;

	public String richlever;

	public String headiconurl;

	public String role;

	public String positonname;

	public String des;

	public String ischeck;

	@Override
	public int describeContents() {
		// Zero because only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null field is written and read back as null.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positonname);
		dest.writeString(des);
		dest.writeString(ischeck);
	}

}
