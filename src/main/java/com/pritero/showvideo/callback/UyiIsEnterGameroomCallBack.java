package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;

/**
 * 能否进入游戏房间的校验回调接口
 */
public interface UyiIsEnterGameroomCallBack {
	/**
	 * @param isSuccess 是否可以进入
	 * @param successDes 提示文字或失败类型码
	 * @param entity 服务器返回的进入信息，请求失败时为null
	 */
	void isEnterCallback(boolean isSuccess, String successDes, EnterGameChatroomEntity entity);
}
