/*
 * Holds one past-draw record as eleven strings and makes it Parcelable. writeToParcel and
 * createFromParcel both walk pcount, rewardcode, cdetailsurl, time, userid, username, headiconurl,
 * jcount, goodsname, goodspic and sku in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LastlotteryListRsEntity implements Parcelable {
	/**
	 *  此期用户参加多少次
	 */
	public String pcount;
	/**
	 * 奖品编号
	 */

	public String rewardcode;
	public String cdetailsurl;
	/**
	 * 北京标准时间
	 */
	public String time;
	/**
	 * 用户id
	 */
	public String userid;
	/**
	 * 昵称
	 */
	public String username;
	/**
	 * 头像地址
	 */
	public String headiconurl;
	/**
	 * 此期用户参加多少次
	 */
	public String jcount;
	/**
	 * 商品名称
	 */
	public String goodsname;
	/**
	 * 商品图标
	 */
	public String goodspic;
	/**
	 *  商品id
	 */
	public String sku;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * time is carried as text exactly as received, so its format does not change in the round
	 * trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.pcount);
		dest.writeString(this.rewardcode);
		dest.writeString(this.cdetailsurl);
		dest.writeString(this.time);
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.headiconurl);
		dest.writeString(this.jcount);
		dest.writeString(this.goodsname);
		dest.writeString(this.goodspic);
		dest.writeString(this.sku);
	}

	public static final Creator<LastlotteryListRsEntity> CREATOR = new Creator<LastlotteryListRsEntity>() {

		@Override
		public LastlotteryListRsEntity createFromParcel(Parcel source) {
			// A fresh instance is filled by position; inserting a read here would move sku's value
			// into the wrong field.
			LastlotteryListRsEntity p = new LastlotteryListRsEntity();
			p.pcount = source.readString();
			p.rewardcode = source.readString();
			p.cdetailsurl = source.readString();
			p.time = source.readString();
			p.userid = source.readString();
			p.username = source.readString();
			p.headiconurl = source.readString();
			p.jcount = source.readString();
			p.goodsname = source.readString();
			p.goodspic = source.readString();
			p.sku = source.readString();
			return p;
		}

		@Override
		public LastlotteryListRsEntity[] newArray(int size) {
			return new LastlotteryListRsEntity[size];
		}
	};
}
