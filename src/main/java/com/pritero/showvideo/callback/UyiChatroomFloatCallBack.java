/*
 * Callback contract that receives a chat room broadcast with its notification text, and receives a
 * plain chat room message.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

public interface UyiChatroomFloatCallBack {
	
	public void chatroomBroadcastCallBack(ChatroomRsEntity mChatroomRsEntity, String androidNotifyStr);
	
	public void chatroomMessage(String msg);
}
