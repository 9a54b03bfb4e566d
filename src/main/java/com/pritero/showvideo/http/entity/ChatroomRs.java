/*
 * Holds a chat room list reply: result and msg plus four ChatroomRsEntity lists, named list,
 * recommendlist, onlinelist and tlist. As a Parcelable it carries only result and msg, so all four
 * lists are null in an object rebuilt by CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatroomRs implements Parcelable {
	
	public String result;
	public String msg;
	public ArrayList<ChatroomRsEntity>  list;
	public ArrayList<ChatroomRsEntity>  recommendlist;
	public ArrayList<ChatroomRsEntity>  onlinelist;
	public ArrayList<ChatroomRsEntity> tlist;

	public static final Parcelable.Creator<ChatroomRs> CREATOR = new Creator<ChatroomRs>() {

		@Override
		public ChatroomRs createFromParcel(Parcel source) {
			ChatroomRs connectionRs = new ChatroomRs();

			connectionRs.result = source.readString();
			connectionRs.msg = source.readString();

			return connectionRs;
		}

		@Override
		public ChatroomRs[] newArray(int size) {
			return new ChatroomRs[size];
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
