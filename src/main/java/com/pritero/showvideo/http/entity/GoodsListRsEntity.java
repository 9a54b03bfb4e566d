/*
 * Holds one product entry as fourteen strings and makes it Parcelable. CREATOR.createFromParcel
 * rebuilds a new instance by reading the strings back in the order writeToParcel emits them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsListRsEntity implements Parcelable {
	public String productid;
	public String pname;
	public String pvalue;
	public String purl;
	public String ptype;
	public String pdes;
	public String pcommission;
	public String sgifttype;
	public String pvaluedes;
	public String ispactivity;
	public String pgintegral;
	public String productname;
	public String icourl;
	public String productvalue;
	/**
	 * Returning 0 declares that no file descriptors are among the contents; every field here is a
	 * plain String.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the fourteen fields in declaration order. The read order in CREATOR has to match
	 * exactly, since Parcel stores values by position, not by name.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.productid);
		dest.writeString(this.pname);
		dest.writeString(this.pvalue);
		dest.writeString(this.purl);
		dest.writeString(this.ptype);
		dest.writeString(this.pdes);
		dest.writeString(this.pcommission);
		dest.writeString(this.sgifttype);
		dest.writeString(this.pvaluedes);
		dest.writeString(this.ispactivity);
		dest.writeString(this.pgintegral);
		dest.writeString(this.productname);
		dest.writeString(this.icourl);
		dest.writeString(this.productvalue);
	}

	/**
	 * Android finds this public static final field by name when it unparcels the class, so the
	 * name and modifiers must stay as they are.
	 */
	public static final Creator<GoodsListRsEntity> CREATOR = new Creator<GoodsListRsEntity>() {

		@Override
		public GoodsListRsEntity createFromParcel(Parcel source) {
			// All fields start null. Each readString takes the next written value, so productid
			// gets the first value and productvalue the fourteenth.
			GoodsListRsEntity p = new GoodsListRsEntity();
			p.productid = source.readString();
			p.pname = source.readString();
			p.pvalue = source.readString();
			p.purl = source.readString();
			p.ptype = source.readString();
			p.pdes = source.readString();
			p.pcommission = source.readString();
			p.sgifttype = source.readString();
			p.pvaluedes = source.readString();
			p.ispactivity = source.readString();
			p.pgintegral = source.readString();
			p.productname = source.readString();
			p.icourl = source.readString();
			p.productvalue = source.readString();
			return p;
		}

		// newArray only allocates the array, and its slots stay null until the framework fills
		// them.
		@Override
		public GoodsListRsEntity[] newArray(int size) {
			return new GoodsListRsEntity[size];
		}
	};

}
