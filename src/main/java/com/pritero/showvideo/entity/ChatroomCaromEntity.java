package com.pritero.showvideo.entity;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;

/**
 * 暴米(连击送礼)数据
 */
public class ChatroomCaromEntity {
	/** 送出的礼物 */
	public GoodsListRsEntity mGoodsListEntity;
	/** 每次送出的数量 */
	public int mCount;
	/** 赠送给谁 */
	public String mSendTo;
	/** 连击次数 */
	public int mCaromCount;
	/** 最近一次送礼的服务器返回 */
	public SendGiftByTypeRs sendGiftByTypeRs;
}
