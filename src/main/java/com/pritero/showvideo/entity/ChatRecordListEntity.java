package com.pritero.showvideo.entity;

import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvideo.http.entity.MessageEntityRs;

/**
 * 消息页列表中的一行
 */
public class ChatRecordListEntity {
	/** 类型：1系统消息 2个人通知 4军团群聊 5私聊 */
	public String mType;
	/** 未读条数 */
	public long mMsg_count;
	/** 最新一条系统消息(类型1) */
	public MessageEntityRs mSystemMessageEntity;
	/** 最新一条个人通知(类型2) */
	public MessageEntityRs mPersonNoticeMessageEntity;
	/** 最新一条军团聊天(类型4) */
	public AGChatrecordEntity mAGChatrecordEntity;
	/** 私聊好友(类型5) */
	public FriendInfoEntity mFriendInfoEntity;
	/** 与该好友的最后一条聊天记录(类型5) */
	public ChatRecordEntity mLastChatRecord;
}
