/*
 * Holds eight string fields that describe one group entry, and copies them to and from an Android
 * Parcel in a fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomAGListEntity implements Parcelable {
	public String groupid;
	public String agname;
	public String agshortname;
	public String agheadiconurl;
	public String aglevel;
	public String agtype;
	public String agvalue;
	public String agcount;

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupid);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agheadiconurl);
		dest.writeString(aglevel);
		dest.writeString(agtype);
		dest.writeString(agvalue);
		dest.writeString(agcount);
	}

	public static final Creator<GetRoomAGListEntity> CREATOR = new Creator<GetRoomAGListEntity>() {

		@Override
		public GetRoomAGListEntity createFromParcel(Parcel source) {
			GetRoomAGListEntity p = new GetRoomAGListEntity();
			p.groupid = source.readString();
			p.agname = source.readString();
			p.agshortname = source.readString();
			p.agheadiconurl = source.readString();
			p.aglevel = source.readString();
			p.agtype = source.readString();
			p.agvalue = source.readString();
			p.agcount = source.readString();
			return p;
		}

		// Returns an array of the requested size with every slot null, which the
		// Parcelable.Creator contract expects.
		@Override
		public GetRoomAGListEntity[] newArray(int size) {
			return new GetRoomAGListEntity[size];
		}
	};
}
