/*
 * Holds result, msg, type and two lists, one of GoodsListRsEntity and one of MedalEntity, and
 * makes the object Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDGiftListRs implements Parcelable{

	public String result;
	public String msg;
	public ArrayList<GoodsListRsEntity> list;
	public ArrayList<MedalEntity> mlist;
	public String type;

	public static final Parcelable.Creator<GetDGiftListRs> CREATOR = new Parcelable.Creator<GetDGiftListRs>() {
		@Override
		public GetDGiftListRs createFromParcel(Parcel source) {
			GetDGiftListRs getDGiftListRs = new GetDGiftListRs();
			getDGiftListRs.result = source.readString();
			getDGiftListRs.msg = source.readString();
			// type is the third string both written and read, after result and msg. list and mlist
			// are not parcelled and come back null.
			getDGiftListRs.type = source.readString();
			return getDGiftListRs;
		}

		@Override
		public GetDGiftListRs[] newArray(int size) {
			return new GetDGiftListRs[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeString(this.type);
	}

	/**
	 * Zero: no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
