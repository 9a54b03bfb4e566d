/*
 * Holds a keyword response and lets it cross a Parcel. writeToParcel writes result then msg, and
 * CREATOR reads them in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKeyWordsRs implements Parcelable {

	public String result;
	/**
	 * 说明
	 */
	public String msg;
	
	/**
	 * Not written to the parcel, so key is null in a copy built by CREATOR.
	 */
	public GetKeyWordsEntity key;
	


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		
		
	}

	public static final Creator<GetKeyWordsRs> CREATOR = new Creator<GetKeyWordsRs>() {

		@Override
		public GetKeyWordsRs createFromParcel(Parcel source) {
			GetKeyWordsRs p = new GetKeyWordsRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetKeyWordsRs[] newArray(int size) {
			return new GetKeyWordsRs[size];
		}
	};





}
