package com.pritero.showvideo.callback;

/**
 * 直播间用户信息弹窗中各按钮的回调接口
 */
public interface ChatroomAudienceCallBack {
	/**
	 * 私聊
	 * @param myNickName 弹窗所示用户的信息
	 */
	void audiencePrivateChat(String myNickName);

	/**
	 * 送礼
	 * @param myNickName 弹窗所示用户的信息
	 */
	void sendgift2themCallBack(String myNickName);

	/**
	 * 禁言
	 * @param friendNickName 弹窗所示用户的信息
	 */
	void banchatCallBack(String friendNickName);

	/**
	 * 踢出房间
	 * @param friendNickName 弹窗所示用户的信息
	 */
	void tichuChatroomCallBack(String friendNickName);

	/**
	 * 查看用户资料
	 * @param friendid 用户id
	 */
	void checkUserInfo(String friendid);
}
