/*
 * Declares one callback that receives a result code, a message, a gift entity and a send-by-type
 * response.
 */
package com.pritero.showvideo.gift;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;

public interface GoodsListCallBack {

	public void sendgiftCallBack(int resultCode,String message, GoodsListRsEntity giftEntity, SendGiftByTypeRs rd);
}
