package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRsEntity;

import java.util.ArrayList;

/**
 *赠送礼物后回调接口
 */
public interface GoodsListCallBack {
	/**
	 * 赠送成功回调接口
	 * @param goodsListRsEntity 送出的跑车信息
	 * @param luckyGoodsList 中奖序列
	 * @param isLucky 是否中奖
	 * @param LevelNum 等级信息
	 * @param goodsType tyep 打开的方式
	 */
	void sendgiftCallBack(int resultState, String Debug,GoodsListRsEntity  goodsListRsEntity, boolean flag, ArrayList<SendLuckyGoogsRsEntity> luckyGoodsList,
						  boolean isLucky, String LevelNum, String ecode, String goodsType);
}
