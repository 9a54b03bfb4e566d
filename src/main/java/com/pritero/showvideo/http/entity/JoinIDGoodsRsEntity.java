/*
 * Holds twelve string values, from ordertype through pcount, that describe the outcome of an
 * order, and makes them Parcelable by writing and reading them in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinIDGoodsRsEntity implements Parcelable {
	/**
	 * 1成功 2 奖励码 3 余额不足 4 黄金不足 5 数量超出购买数量 6参与用户达到上限值 7该夺宝产品不存在 8商品已结束
	 */
	public String ordertype;
	/**
	 * 夺宝状态 0未开始1进行中 2结束
	 */
	public String status;
	/**
	 * 剩余时间
	 */
	public String goodsdes;
	/**
	 * ID夺宝期号
	 */
	public String idcount;
	/**
	 * 参与总数
	 */
	public String total;
	/**
	 * 剩余参与人数
	 */
	public String difference;
	/**
	 * 百分比
	 */
	public String ratio;
	/**
	 * 如果购买成功返回奖励码
	 */
	public String rewardcode;
	/**
	 * 此期该用户参与多少人次
	 */
	public String count;
	/**
	 * 用户余额
	 */
	public String myGold;
	/**
	 * 用户总积分
	 */
	public String myIntegral;
	public String pcount;
	/**
	 * Values keep their string form, so an ordertype of "3" arrives as the text "3", not as a
	 * number.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ordertype);
		dest.writeString(this.status);
		dest.writeString(this.goodsdes);
		dest.writeString(this.idcount);
		dest.writeString(this.total);
		dest.writeString(this.difference);
		dest.writeString(this.ratio);
		dest.writeString(this.rewardcode);
		dest.writeString(this.count);
		dest.writeString(this.myGold);
		dest.writeString(this.myIntegral);
		dest.writeString(this.pcount);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public static final Creator<JoinIDGoodsRsEntity> CREATOR = new Creator<JoinIDGoodsRsEntity>() {

		@Override
		public JoinIDGoodsRsEntity createFromParcel(Parcel source) {
			// Each readString takes the next written value: myGold is the tenth value and
			// myIntegral the eleventh.
			JoinIDGoodsRsEntity p = new JoinIDGoodsRsEntity();
			p.ordertype=source.readString();
			p.status=source.readString();
			p.goodsdes=source.readString();
			p.idcount=source.readString();
			p.total=source.readString();
			p.difference=source.readString();
			p.ratio=source.readString();
			p.rewardcode=source.readString();
			p.count=source.readString();
			p.myGold=source.readString();
			p.myIntegral=source.readString();
			p.pcount=source.readString();
			return p;
		}
		

		@Override
		public JoinIDGoodsRsEntity[] newArray(int size) {
			return new JoinIDGoodsRsEntity[size];
		}
	};

}
