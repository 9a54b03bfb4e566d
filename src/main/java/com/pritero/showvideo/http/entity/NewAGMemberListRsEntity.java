/*
 * Carries one member row as twenty-three public strings: the member's own profile values, then a
 * block of room values starting at roomid. writeToParcel writes them in declaration order, and
 * CREATOR reads them back in that order into a new instance. Parcel entries are positional, so the
 * two lists must match line for line.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGMemberListRsEntity implements Parcelable {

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
	public String rankmark;
	public String medalmark;
	public String prettycode;
	public String roomid;
	public String roomVedioLink;
	public String roomisonline;
	public String roomname;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Member fields come first, then the room fields from roomid onward. Inserting a field in
		// either block shifts every value after it unless createFromParcel changes the same way.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positon);
		dest.writeString(value);
		dest.writeString(offcondition);
		dest.writeString(offtype);
		dest.writeString(positonname);
		dest.writeString(agid);
		dest.writeString(rankmark);
		dest.writeString(medalmark);
		dest.writeString(prettycode);
		dest.writeString(roomid);
		dest.writeString(roomVedioLink);
		dest.writeString(roomisonline);
		dest.writeString(roomname);
		dest.writeString(roomricheslevel);
		dest.writeString(roomtalentlevel);
		dest.writeString(roomheadiconurl);
		dest.writeString(roomrole);

	}

	public static final Parcelable.Creator<NewAGMemberListRsEntity> CREATOR = new Parcelable.Creator<NewAGMemberListRsEntity>() {

		@Override
		public NewAGMemberListRsEntity createFromParcel(Parcel source) {
			// Each readString takes the next entry, so a value's place in this list decides which
			// field it lands in, not its name.
			NewAGMemberListRsEntity item = new NewAGMemberListRsEntity();
			item.userid = source.readString();
			item.username = source.readString();
			item.talentlevel = source.readString();
			item.richlever = source.readString();
			item.headiconurl = source.readString();
			item.role = source.readString();
			item.positon = source.readString();
			item.value = source.readString();
			item.offcondition = source.readString();
			item.offtype = source.readString();
			item.positonname = source.readString();
			item.agid = source.readString();
			item.rankmark = source.readString();
			item.medalmark = source.readString();
			item.prettycode = source.readString();
			item.roomid = source.readString();
			item.roomVedioLink = source.readString();
			item.roomisonline = source.readString();
			item.roomname = source.readString();
			item.roomricheslevel = source.readString();
			item.roomtalentlevel = source.readString();
			item.roomheadiconurl = source.readString();
			item.roomrole = source.readString();
			return item;
		}

		@Override
		public NewAGMemberListRsEntity[] newArray(int size) {
			return new NewAGMemberListRsEntity[size];
		}
	};
}
