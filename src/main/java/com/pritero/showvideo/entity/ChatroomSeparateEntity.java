package com.pritero.showvideo.entity;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 直播间与单独视频窗口(Service)之间传递的房间状态
 */
public class ChatroomSeparateEntity {
	/** 房间信息 */
	public ChatroomRsEntity mChatroomRs;
	/** 公聊消息 */
	public LinkedBlockingQueue<String> publicMessageList = new LinkedBlockingQueue<String>();
	/** 私聊消息 */
	public LinkedBlockingQueue<String> privateMessageList = new LinkedBlockingQueue<String>();
	/** 小窗口期间是否收到新私聊消息 */
	public boolean isNewMessage;
	/** 气球：已有个数 */
	public int mHasBalloonCount;
	/** 气球：帧数 */
	public int mBalloonFrameCount;
	/** 气球：数量 */
	public int mCount;
	/** 气球：每次间隔 */
	public int mEachTime;
}
