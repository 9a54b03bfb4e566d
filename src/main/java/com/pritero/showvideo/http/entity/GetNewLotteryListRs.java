/*
 * Holds a lottery-list reply: result, msg and a list of LastlotteryListRsEntity, with the two
 * strings parcelled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetNewLotteryListRs implements Parcelable {
	public String result;
	public String msg;
	public ArrayList<LastlotteryListRsEntity> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads these back in this order.
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<GetNewLotteryListRs> CREATOR = new Creator<GetNewLotteryListRs>() {

		@Override
		public GetNewLotteryListRs createFromParcel(Parcel source) {
			// list is null on the restored object.
			GetNewLotteryListRs p = new GetNewLotteryListRs();
			p.result = source.readString();
			p.msg = source.readString();
			return p;
		}

		@Override
		public GetNewLotteryListRs[] newArray(int size) {
			return new GetNewLotteryListRs[size];
		}
	};
}
