package com.pritero.showvideo.listener;

/**
 * 接收聊天服务器广播消息（礼物、中奖、红包、喇叭等）的回调，由 ChatMessageService 调用
 */
public interface UyiMessageListener {

	/**
	 * @param body 广播消息体，字段以 "@userid" 分隔，第一个字段是消息类型
	 */
	void messageCallback(String body);
}
