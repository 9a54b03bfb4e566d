package com.pritero.showvideo.callback;

import com.pritero.showvideo.entity.ChatroomCaromEntity;

/**
 * 暴米(连击送礼)成功回调接口
 */
public interface ChatroomCaromCallBack {
	/**
	 * @param entity 本次连击的礼物、数量与服务器返回
	 */
	void caromCallBack(ChatroomCaromEntity entity);
}
