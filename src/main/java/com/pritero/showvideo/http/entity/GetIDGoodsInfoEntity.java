/*
 * Holds one goods entry's display and progress values as strings and lets Android pass the object
 * between components in a Parcel. writeToParcel writes the fourteen fields in declaration order,
 * and CREATOR.createFromParcel reads them back into a fresh instance in that same order, so the
 * two lists must stay aligned.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetIDGoodsInfoEntity implements Parcelable {
	/**
	 * 商品编号
	 */
	public String sku;
	/**
	 * 大图
	 */
	public String mopic;
	public String goodspic;
	public String goodsname;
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
	 *已参与人数
	 */
	public String pcount;
	/**
	 * 夺宝状态 0未开始1进行中 2结束
	 */
	public String status;
	/**
	 * 商品倒计时结束 
	 */
	public String goodsdes;
	/**
	 * 夺宝期号
	 */
	public String idcount;
	/**
	 * 用户参与信息
	 */
	public String joiniddes;
	/**
	 * 奖励码
	 */
	public String rewardcode;
	public String cdetailsurl;
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * A null field is written as a null string and read back as null, so unset values keep their
	 * null state through the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sku);
		dest.writeString(this.mopic);
		dest.writeString(this.goodspic);
		dest.writeString(this.goodsname);
		dest.writeString(this.total);
		dest.writeString(this.difference);
		dest.writeString(this.ratio);
		dest.writeString(this.pcount);
		dest.writeString(this.status);
		dest.writeString(this.goodsdes);
		dest.writeString(this.idcount);
		dest.writeString(this.joiniddes);
		dest.writeString(this.rewardcode);
		dest.writeString(this.cdetailsurl);
	}
	
	public static final Creator<GetIDGoodsInfoEntity > CREATOR = new Creator<GetIDGoodsInfoEntity>() {

		@Override
		public GetIDGoodsInfoEntity createFromParcel(Parcel source) {
			// Fields are assigned in the order they were written; reading cdetailsurl before
			// rewardcode, for example, would swap the two values.
			GetIDGoodsInfoEntity p = new GetIDGoodsInfoEntity ();
			p.sku=source.readString();
			p.mopic=source.readString();
			p.goodspic=source.readString();
			p.goodsname=source.readString();
			p.total=source.readString();
			p.difference=source.readString();
			p.ratio=source.readString();
			p.pcount=source.readString();
			p.status=source.readString();
			p.goodsdes=source.readString();
			p.idcount=source.readString();
			p.joiniddes=source.readString();
			p.rewardcode=source.readString();
			p.cdetailsurl=source.readString();
			return p;
		}
		

		@Override
		public GetIDGoodsInfoEntity[] newArray(int size) {
			return new GetIDGoodsInfoEntity [size];
		}
	};
}
