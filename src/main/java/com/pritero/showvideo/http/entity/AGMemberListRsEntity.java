/*
 * Holds one member entry of twelve strings, covering user, level, icon, role and position values
 * and ending with agid, as a Parcelable that can be carried in Android parcels. writeToParcel
 * writes the strings in declaration order and createFromParcel reads them back in the same order
 * into a new object, so the two sequences must change together.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGMemberListRsEntity implements Parcelable {

	public String userid;
	public String username;
	public String talentlevel;
	public String richlever;
	public String headiconurl;
	public String role;
	public String positon;
	public String value;
	public String offcondition;
	public String offtype;
	public String positonname;
	public String agid;

	public static final Parcelable.Creator<AGMemberListRsEntity> CREATOR = new Creator<AGMemberListRsEntity>() {

		@Override
		public AGMemberListRsEntity createFromParcel(Parcel source) {
			AGMemberListRsEntity chatroomRsEntity = new AGMemberListRsEntity();

			// The parcel holds bare values, so a read out of place silently shifts fields;
			// dropping the talentlevel read, for instance, would fill talentlevel with the
			// richlever value and move every later field by one.
			chatroomRsEntity.userid = source.readString();
			chatroomRsEntity.username = source.readString();
			chatroomRsEntity.talentlevel = source.readString();
			chatroomRsEntity.richlever = source.readString();
			chatroomRsEntity.headiconurl = source.readString();
			chatroomRsEntity.role = source.readString();
			chatroomRsEntity.positon = source.readString();
			chatroomRsEntity.value = source.readString();
			chatroomRsEntity.offcondition = source.readString();
			chatroomRsEntity.offtype = source.readString();
			chatroomRsEntity.positonname = source.readString();
			chatroomRsEntity.agid = source.readString();
			return chatroomRsEntity;
		}

		@Override
		public AGMemberListRsEntity[] newArray(int size) {
			return new AGMemberListRsEntity[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.talentlevel);
		dest.writeString(this.richlever);
		dest.writeString(this.headiconurl);
		dest.writeString(this.role);
		dest.writeString(this.positon);
		dest.writeString(this.value);
		dest.writeString(this.offcondition);
		dest.writeString(this.offtype);
		dest.writeString(this.positonname);
		dest.writeString(this.agid);
	}
}
