/*
 * Holds one system notice made of noticeid, title, content and time strings as a Parcelable;
 * writeToParcel and CREATOR move the four fields in one shared order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemNoticeRsEntity implements Parcelable {

	public String noticeid;
	public String title;
	public String content;
	public String time;

	public static final Creator<SystemNoticeRsEntity> CREATOR =

	new Creator<SystemNoticeRsEntity>() {

		@Override
		public SystemNoticeRsEntity createFromParcel(Parcel source) {
			// Reads noticeid, title, content, time, matching writeToParcel; reordering only one
			// side puts values into the wrong fields.
			SystemNoticeRsEntity info = new SystemNoticeRsEntity();

			info.noticeid = source.readString();
			info.title = source.readString();
			info.content = source.readString();
			info.time = source.readString();

			return info;

		}

		@Override
		public SystemNoticeRsEntity[] newArray(int size) {
			return new SystemNoticeRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero declares no file descriptors in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.noticeid);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.time);
	}
}
