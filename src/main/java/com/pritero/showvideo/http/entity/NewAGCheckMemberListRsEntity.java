/*
 * Carries one member row of a check list as nine public strings and round-trips them through a
 * Parcel. writeToParcel and createFromParcel walk the fields in the same declaration order, and
 * that order alone ties each value back to its field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGCheckMemberListRsEntity implements Parcelable {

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
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nine strings in declaration order, and nulls survive as nulls. Any reordering here needs
		// the same reordering in createFromParcel.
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
	public static final Parcelable.Creator<NewAGCheckMemberListRsEntity> CREATOR = new Parcelable.Creator<NewAGCheckMemberListRsEntity>() {

		@Override
		public NewAGCheckMemberListRsEntity createFromParcel(Parcel source) {
			NewAGCheckMemberListRsEntity item = new NewAGCheckMemberListRsEntity();
			item.userid = source.readString();
			item.username = source.readString();
			item.talentlevel = source.readString();
			item.richlever = source.readString();
			item.headiconurl = source.readString();
			item.role = source.readString();
			item.positonname = source.readString();
			item.des = source.readString();
			item.ischeck = source.readString();
			return item;
		}

		@Override
		public NewAGCheckMemberListRsEntity[] newArray(int size) {
			return new NewAGCheckMemberListRsEntity[size];
		}
	};
}
