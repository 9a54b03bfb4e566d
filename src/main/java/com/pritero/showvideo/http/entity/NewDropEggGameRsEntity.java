package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One prize row. type is the prize category, and totalvalue holds the title value alone when a
 * title is won.
 */
public class NewDropEggGameRsEntity implements Parcelable {

	/**
	 * 总收砸金蛋数
	 */
	public String myGold;
	/**
	 * 收到的砸金蛋数
	 */
	public String count;
	/**
	 * 称谓ID
	 */
	public String productid;
	/**
	 * 称谓价格
	 */
	public String productcount;
	/**
	 * 	奖品类别  1  皮肤   2 秘籍
	 */
	public String type;
	/**
	 * 最终获得的仙币数（中称谓则只返回称谓的值）
	 */
	public String totalvalue;
	public String issbcast;
	
	public static final Creator<NewDropEggGameRsEntity> CREATOR = new Creator<NewDropEggGameRsEntity>() {

		@Override
		public NewDropEggGameRsEntity createFromParcel(Parcel source) {
			NewDropEggGameRsEntity ret = new NewDropEggGameRsEntity();
			// Seven reads in writeToParcel order. Every field is a string, so numeric values such as
			// count must be parsed by the caller.
			ret.myGold = source.readString();
			ret.count = source.readString();
			ret.productid = source.readString();
			ret.productcount = source.readString();
			ret.type = source.readString();
			ret.totalvalue = source.readString();
			ret.issbcast = source.readString();
			return ret;
		}

		@Override
		public NewDropEggGameRsEntity[] newArray(int size) {
			return new NewDropEggGameRsEntity[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myGold);
		dest.writeString(count);
		dest.writeString(productid);
		dest.writeString(productcount);
		dest.writeString(type);
		dest.writeString(totalvalue);
		dest.writeString(issbcast);
	}
}
