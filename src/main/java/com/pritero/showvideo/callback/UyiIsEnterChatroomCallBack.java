package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;

/**
 * 能否进入直播间的校验回调接口
 */
public interface UyiIsEnterChatroomCallBack {
	/**
	 * @param isSuccess 是否可以进入
	 * @param successDes 提示文字或失败类型码
	 * @param entity 服务器返回的进入信息，请求失败时为null
	 */
	void isEnterCallback(boolean isSuccess, String successDes, IsEnterChatroomEntity entity);
}
