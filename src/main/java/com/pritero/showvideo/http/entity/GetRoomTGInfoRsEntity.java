/*
 * Holds four string values (tranking, time, count and tcount) and round-trips them through a
 * Parcel in a fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomTGInfoRsEntity implements Parcelable {
	public String tranking;
	public String time;
	public String count;
	public String tcount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tranking);
		dest.writeString(time);
		dest.writeString(count);
		dest.writeString(tcount);
	}

	public static final Creator<GetRoomTGInfoRsEntity> CREATOR = new Creator<GetRoomTGInfoRsEntity>() {

		@Override
		public GetRoomTGInfoRsEntity createFromParcel(Parcel source) {
			GetRoomTGInfoRsEntity p = new GetRoomTGInfoRsEntity();
			p.tranking = source.readString();
			p.time = source.readString();
			p.count = source.readString();
			p.tcount = source.readString();
			return p;
		}

		@Override
		public GetRoomTGInfoRsEntity[] newArray(int size) {
			return new GetRoomTGInfoRsEntity[size];
		}
	};
}
