package com.pritero.showvideo.callback;

/**
 * 聊天消息中可点击的名字或链接被点击时的回调接口
 */
public interface CollectURLNameCallBack {
	/**
	 * @param urlName 被点击的名字或链接
	 * @return 是否已处理
	 */
	boolean clickableSpan(String urlName);
}
