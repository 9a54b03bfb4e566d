package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;

/**
 * 关注房间列表加载完成回调接口
 */
public interface UyiAORoomCallBack {
	/**
	 * @param list 关注的房间列表
	 */
	void oRoomCallBack(ArrayList<ChatroomRsEntity> list);
}
