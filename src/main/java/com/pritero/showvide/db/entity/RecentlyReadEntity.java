/*
 * Wraps the room data of one recentlyread row together with the two row values kept apart from it,
 * my_id and systemtime.
 */
package com.pritero.showvide.db.entity;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

/**
 * 最近浏览的房间（recentlyread 表）
 */
public class RecentlyReadEntity {

	public String my_id;
	public String systemtime;
	public ChatroomRsEntity entity;
}
