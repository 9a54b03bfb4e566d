package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;

/**
 * 礼物列表中选中礼物的回调接口
 */
public interface ChatroomSelectSendgiftCallBack {
	/**
	 * @param goodsListRsEntity 选中的礼物
	 */
	void selectSendgift(GoodsListRsEntity goodsListRsEntity);
}
