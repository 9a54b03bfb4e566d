package com.pritero.showvideo.gift;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRsEntity;

import java.util.ArrayList;

/**
 * richeslevel, sendto and talentlevel are all Strings, so mixing up their order still compiles.
 */
public interface SendGiftCallBack {
	/**
	 * @param count 数量
	 * @param message 赠送礼物时说的话
	 * @param entity 赠送的物品
	 * @param isLuckGoods 是否是幸运礼物
	 * @param luckyGoods 幸运礼物中奖信息
	 * @param isSendBroadcast 是否发送全服广播
	 * @param richeslevel 财富等级
	 * @param sendto 赠送给谁
	 */
	public void sendgiftCallBack(int count, String message, GoodsListRsEntity entity, boolean isLuckGoods,
								 ArrayList<SendLuckyGoogsRsEntity> luckyGoods, boolean isSendBroadcast, String richeslevel, String sendto, String talentlevel);
}
