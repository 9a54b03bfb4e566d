/*
 * Holds one record row with twelve string fields, from sku and pcount through rewardcode, time and
 * jcount, copied to and from a Parcel in declaration order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMyIDRecordListRsEntity implements Parcelable {
	public String sku;
	public String pcount;
	public String goodsname;
	public String goodspic;
	public String total;
	public String difference;
	public String ratio;
	public String status;
	public String type;
	public String rewardcode;
	public String time;
	public String jcount;

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel must read sku, pcount, goodsname, goodspic, total, difference, ratio,
		// status, type, rewardcode, time and jcount in exactly this order. All twelve are Strings,
		// so a mismatch would not fail; it would put values in the wrong fields.
		dest.writeString(sku);
		dest.writeString(pcount);
		dest.writeString(goodsname);
		dest.writeString(goodspic);
		dest.writeString(total);
		dest.writeString(difference);
		dest.writeString(ratio);
		dest.writeString(status);
		dest.writeString(type);
		dest.writeString(rewardcode);
		dest.writeString(time);
		dest.writeString(jcount);
	}

	public static final Creator<GetMyIDRecordListRsEntity> CREATOR = new Creator<GetMyIDRecordListRsEntity>() {

		@Override
		public GetMyIDRecordListRsEntity createFromParcel(Parcel source) {
			// The object is built with the default constructor, and each field is then set from
			// the next string in the parcel.
			GetMyIDRecordListRsEntity p = new GetMyIDRecordListRsEntity();
			p.sku = source.readString();
			p.pcount = source.readString();
			p.goodsname = source.readString();
			p.goodspic = source.readString();
			p.total = source.readString();
			p.difference = source.readString();
			p.ratio = source.readString();
			p.status = source.readString();
			p.type = source.readString();
			p.rewardcode = source.readString();
			p.time = source.readString();
			p.jcount = source.readString();
			return p;
		}

		@Override
		public GetMyIDRecordListRsEntity[] newArray(int size) {
			return new GetMyIDRecordListRsEntity[size];
		}
	};
}
