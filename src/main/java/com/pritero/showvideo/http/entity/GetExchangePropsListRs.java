/*
 * Holds an exchange-list reply with result, msg, discount, myIntegral and a list of
 * GetExchangePropsListEntity; the four strings pass through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetExchangePropsListRs implements Parcelable {
	public String result;
	public String msg;
	public String discount;
	public String myIntegral;
	public ArrayList<GetExchangePropsListEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order result, msg, discount, myIntegral is the one createFromParcel follows;
		// swapping two writes would swap the values read back, since all four are strings.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(discount);
		dest.writeString(myIntegral);
	}

	public static final Creator<GetExchangePropsListRs> CREATOR = new Creator<GetExchangePropsListRs>() {

		@Override
		public GetExchangePropsListRs createFromParcel(Parcel source) {
			// list is not restored here and stays null on the new instance.
			GetExchangePropsListRs p = new GetExchangePropsListRs();
			p.result = source.readString();
			p.msg = source.readString();
			p.discount = source.readString();
			p.myIntegral = source.readString();
			return p;
		}

		@Override
		public GetExchangePropsListRs[] newArray(int size) {
			return new GetExchangePropsListRs[size];
		}
	};
}
