/*
 * Holds a message-list response and lets it cross a Parcel. writeToParcel writes result then msg,
 * and CREATOR reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetMessageListRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	
	
	/**
	 * slist, plist and aglist are not written to the parcel, so all three are null in a copy built
	 * by CREATOR.
	 */
	public ArrayList<MessageEntityRs> slist;
	public ArrayList<MessageEntityRs> plist;
	public ArrayList<MessageEntityRs> aglist;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		
		
	}

	public static final Creator<GetMessageListRs> CREATOR = new Creator<GetMessageListRs>() {

		@Override
		public GetMessageListRs createFromParcel(Parcel source) {
			GetMessageListRs p = new GetMessageListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetMessageListRs[] newArray(int size) {
			// Every element starts null.
			return new GetMessageListRs[size];
		}
	};





}
