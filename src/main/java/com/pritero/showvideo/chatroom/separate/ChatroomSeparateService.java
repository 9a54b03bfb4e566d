/*
 * Hosts the small floating window: every start command hands the application's stored room entity
 * to the window manager's createSmallWindow, and destruction calls removeSmallWindow before the
 * base teardown.
 */
package com.pritero.showvideo.chatroom.separate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pritero.showvideo.activity.MyApplication;

/**
 * 单独视频Service：直播间交出的房间数据(MyApplication.getmChatroom2ServiceEntity)在小悬浮窗里继续收聊天，
 * 停止时把数据交回(ChatroomWindowManager.removeSmallWindow)
 */
public class ChatroomSeparateService extends Service {
	private ChatroomWindowManager mChatroomWindowManager = new ChatroomWindowManager();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication application = (MyApplication) getApplication();
		mChatroomWindowManager.createSmallWindow(application, application.getmChatroom2ServiceEntity());
		// After the process is killed, the system does not restart this service by itself.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mChatroomWindowManager.removeSmallWindow(getApplicationContext());
		super.onDestroy();
	}
}
