/*
 * Holds a result string, a message and a list of GoodsListRsEntity items, and implements
 * Parcelable so that result and msg can be written to a Parcel and rebuilt by CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商品列表接口rs
 *
 */
public class GoodsListRs implements Parcelable {

	public String result;
	public String msg;
	public ArrayList<GoodsListRsEntity> list;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GoodsListRs> CREATOR = new Creator<GoodsListRs>() {

		@Override
		public GoodsListRs createFromParcel(Parcel source) {
			
			GoodsListRs p = new GoodsListRs();               
			// The reads must follow the write order in writeToParcel, with result first and msg
			// second, because a Parcel carries no field names.
			p.result = source.readString();
			p.msg = source.readString();
			return p;
	                
		}

		@Override
		public GoodsListRs[] newArray(int size) {
			
			return new GoodsListRs[size];			
		}
		
	};

}
