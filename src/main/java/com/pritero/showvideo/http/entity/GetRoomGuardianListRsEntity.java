/*
 * Holds one guardian list row as eleven strings and makes it Parcelable. writeToParcel and
 * createFromParcel walk the fields in the same fixed order, userid first and guardianid last, and
 * that order is the only link between a written value and the field it returns to.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomGuardianListRsEntity implements Parcelable {
	public String userid;
	public String username;
	public String headiconurl;
	public String gimage;
	public String type;
	public String talentlevel;
	public String richlever;
	public String aglevel;
	public String agshortname;
	public String agtype;
	public String guardianid;
	/**
	 * Positions matter, not names: richlever is the seventh string written, so it must also be the
	 * seventh string read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.headiconurl);
		dest.writeString(this.gimage);
		dest.writeString(this.type);
		dest.writeString(this.talentlevel);
		dest.writeString(this.richlever);
		dest.writeString(this.aglevel);
		dest.writeString(this.agshortname);
		dest.writeString(this.agtype);
		dest.writeString(this.guardianid);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up CREATOR to rebuild instances from a Parcel, and calls newArray to size
	 * typed arrays when it unparcels lists of them.
	 */
	public static final Creator<GetRoomGuardianListRsEntity> CREATOR = new Creator<GetRoomGuardianListRsEntity>() {

		@Override
		public GetRoomGuardianListRsEntity createFromParcel(Parcel source) {
			GetRoomGuardianListRsEntity p = new GetRoomGuardianListRsEntity();
			p.userid = source.readString();
			p.username = source.readString();
			p.headiconurl = source.readString();
			p.gimage = source.readString();
			p.type = source.readString();
			p.talentlevel = source.readString();
			p.richlever = source.readString();
			p.aglevel = source.readString();
			p.agshortname = source.readString();
			p.agtype = source.readString();
			p.guardianid = source.readString();
			return p;
		}

		@Override
		public GetRoomGuardianListRsEntity[] newArray(int size) {
			return new GetRoomGuardianListRsEntity[size];
		}
	};
}
