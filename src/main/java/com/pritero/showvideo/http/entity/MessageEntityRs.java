/*
 * Holds one message record in public fields and moves it between Android components as a Parcel.
 * writeToParcel writes the int id and then the twenty-one strings in declaration order. CREATOR
 * builds a new instance by reading the same values in the same order. Parcel entries carry no
 * field names, so a change to one sequence must be made in the other too, or every later field is
 * read from the wrong slot.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntityRs implements Parcelable {

	/**
	 * The only non-string field, so it alone goes through writeInt and readInt. Moving it in
	 * either method changes how every string after it is read.
	 */
	public int id;
	public String userid;
	public String headiconurl;
	public String sid;
	public String pid;
	public String aid;
	public String title;
	public String content;
	public String talentlevel;
	public String richeslevel;
	public String experiencelevel;
	public String aglevel;
	public String agname;
	public String agshortname;
	public String agtype;
	public String agvalue;
	public String read;
	public String type;
	public String time;
	public String systemtime;
	public String positonname;
	public String groupid;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the Parcel layout: id first, then each string from top to bottom. A
		// null string is written as a null marker and reads back as null.
		dest.writeInt(id);
		dest.writeString(userid);
		dest.writeString(headiconurl);
		dest.writeString(sid);
		dest.writeString(pid);
		dest.writeString(aid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(experiencelevel);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(agvalue);
		dest.writeString(read);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(systemtime);
		dest.writeString(positonname);
		dest.writeString(groupid);
	}
	public static final Parcelable.Creator<MessageEntityRs> CREATOR = new Parcelable.Creator<MessageEntityRs>() {

		@Override
		public MessageEntityRs createFromParcel(Parcel source) {
			// Fields are filled on a blank instance by position, so this read order must match
			// writeToParcel exactly, from id through groupid.
			MessageEntityRs item = new MessageEntityRs();
			item.id = source.readInt();
			item.userid = source.readString();
			item.headiconurl = source.readString();
			item.sid = source.readString();
			item.pid = source.readString();
			item.aid = source.readString();
			item.title = source.readString();
			item.content = source.readString();
			item.talentlevel = source.readString();
			item.richeslevel = source.readString();
			item.experiencelevel = source.readString();
			item.aglevel = source.readString();
			item.agname = source.readString();
			item.agshortname = source.readString();
			item.agtype = source.readString();
			item.agvalue = source.readString();
			item.read = source.readString();
			item.type = source.readString();
			item.time = source.readString();
			item.systemtime = source.readString();
			item.positonname = source.readString();
			item.groupid = source.readString();
			return item;
		}

		@Override
		public MessageEntityRs[] newArray(int size) {
			return new MessageEntityRs[size];
		}
	};
}
