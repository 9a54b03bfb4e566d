package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds the result of a send-gift-by-type call: fifteen strings plus a list of
 * SendGiftByTypeRsEntity items. writeToParcel writes the fifteen strings, from result to
 * getintegral, in declaration order. CREATOR reads the same fifteen back in that order into a new
 * instance, so the two methods must change together.
 */
public class SendGiftByTypeRs implements Parcelable {

	
	public String result;
	public String msg;
	public String userid;
	public String value;
	public String talentlevel;
	public String richeslevel;
	public String time;
	public String productid;
	public String count;
	public String totalvalue;
	public String ptype;
	public String sgifttype;
	public String tcount;
	public String issbcast;
    public String getintegral;
	/**
	 * Its element type is itself Parcelable, with its own four-string layout.
	 */
	public ArrayList<SendGiftByTypeRsEntity> list;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// result and msg come first. Every later string keeps its slot only while this order and
		// the order in createFromParcel stay identical.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(userid);
		dest.writeString(value);
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(time);
		dest.writeString(productid);
		dest.writeString(count);
		dest.writeString(totalvalue);
		dest.writeString(ptype);
		dest.writeString(sgifttype);
		dest.writeString(tcount);
		dest.writeString(issbcast);
		dest.writeString(getintegral);
	}
	public static final Parcelable.Creator<SendGiftByTypeRs> CREATOR = new Parcelable.Creator<SendGiftByTypeRs>() {

		@Override
		public SendGiftByTypeRs createFromParcel(Parcel source) {
			// The new instance starts with all fields null. Each readString fills the next string
			// field in the order they were written, ending with getintegral.
			SendGiftByTypeRs item = new SendGiftByTypeRs();
			item.result = source.readString();
			item.msg = source.readString();
			item.userid = source.readString();
			item.value = source.readString();
			item.talentlevel = source.readString();
			item.richeslevel = source.readString();
			item.time = source.readString();
			item.productid = source.readString();
			item.count = source.readString();
			item.totalvalue = source.readString();
			item.ptype = source.readString();
			item.sgifttype = source.readString();
			item.tcount = source.readString();
			item.issbcast = source.readString();
			item.getintegral = source.readString();
			return item;
		}

		@Override
		public SendGiftByTypeRs[] newArray(int size) {
			return new SendGiftByTypeRs[size];
		}
	};
}
