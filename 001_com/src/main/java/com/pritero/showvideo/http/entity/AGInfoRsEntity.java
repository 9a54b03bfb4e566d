/*
 * Parcelable holder for a group's details, all carried as strings; createFromParcel rebuilds an
 * object by reading eighteen strings in exactly the order writeToParcel writes them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGInfoRsEntity implements Parcelable {


	/**
	 * Reads must stay in the same sequence as writeToParcel, because a parcel records positions,
	 * not names; adding a field means adding it at the same place in both methods, or every later
	 * value lands in the wrong member.
	 */
	public static final Creator<AGInfoRsEntity> CREATOR = new Creator<AGInfoRsEntity>() {
		@Override
		public AGInfoRsEntity createFromParcel(Parcel source) {
			AGInfoRsEntity ty = new AGInfoRsEntity();
			ty.agname = source.readString();
			ty.createtime = source.readString();
			ty.aguserid = source.readString();
			ty.aguserlevel = source.readString();
			ty.agusername = source.readString();
			ty.ranking = source.readString();
			ty.agnotice = source.readString();
			ty.updatetime = source.readString();
			ty.aglevel = source.readString();
			ty.agshortname = source.readString();
			ty.aglevelname = source.readString();
			ty.agvalue = source.readString();
			ty.agofficercount = source.readString();
			ty.agmembercount = source.readString();
			ty.mypositontype = source.readString();
			ty.agtype = source.readString();
			ty.agheadiconurl = source.readString();
			// Overwrites the "0" default with whatever string was written, including null.
			ty.agtotalvalue = source.readString();
			return ty;
		}

		@Override
		public AGInfoRsEntity[] newArray(int size) {
			return new AGInfoRsEntity[size];
		}
	};

	public String agname;

	public String createtime;

	public String aguserid;

	public String aguserlevel;

	public String agusername;

	public String ranking;

	public String agnotice;

	public String updatetime;

	public String aglevel;

	public String agshortname;

	public String aglevelname;

	public String agvalue;

	public String agofficercount;

	public String agmembercount;

	public String mypositontype;

	public String agtype;

	public String agheadiconurl;

	/**
	 * Starts as "0" only for objects built with new; the other seventeen fields start null.
	 */
	public String agtotalvalue = "0";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order defines the parcel layout that CREATOR reads back.
		dest.writeString(agname);
		dest.writeString(createtime);
		dest.writeString(aguserid);
		dest.writeString(aguserlevel);
		dest.writeString(agusername);
		dest.writeString(ranking);
		dest.writeString(agnotice);
		dest.writeString(updatetime);
		dest.writeString(aglevel);
		dest.writeString(agshortname);
		dest.writeString(aglevelname);
		dest.writeString(agvalue);
		dest.writeString(agofficercount);
		dest.writeString(agmembercount);
		dest.writeString(mypositontype);
		dest.writeString(agtype);
		dest.writeString(agheadiconurl);
		dest.writeString(agtotalvalue);
	}

}
