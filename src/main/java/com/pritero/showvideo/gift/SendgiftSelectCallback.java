package com.pritero.showvideo.gift;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;

/**
 * 礼物页中选中礼物的回调接口
 */
public interface SendgiftSelectCallback {
	/**
	 * @param goodsListRsEntity 选中的礼物
	 * @param position 礼物所在的页
	 */
	void selectSendgift(GoodsListRsEntity goodsListRsEntity, int position);
}
