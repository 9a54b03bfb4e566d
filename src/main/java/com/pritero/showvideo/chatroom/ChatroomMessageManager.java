/*
 * Turns room-connection states into display text and delivers each text both to a Handler and to a
 * message queue that the caller owns. One shared instance is kept, holding the application
 * context. Later getInstance calls can swap the Handler it posts to.
 */
package com.pritero.showvideo.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huabo.video.activity.R;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * 功 能 : 聊天室_保存系统/广播消息
 */

public class ChatroomMessageManager {
	/**
	 * 连接房间
	 */
	public final static int CHATROOM_CONNECTION_ROOM = 100001;
	/**
	 * 连接房间成功
	 */
	public final static int CHATROOM_CONNECTION_ROOM_SUCCESS = 100002;
	/**
	 * 连接房间失败
	 */
	public final static int CHATROOM_CONNECTION_ROOM_FAIL = 100003;

	private static ChatroomMessageManager mInstance = null;
	private Context mContext;
	/**
	 * Receives every notice sent through sendMessageToHanlder, so it must be set before
	 * setPulicMessage is called with a known code.
	 */
	private Handler mHandler;

	public ChatroomMessageManager(Context context, Handler handler) {
		mContext = context.getApplicationContext();
		mHandler = handler;
	}

	/**
	 * Only the first call creates the instance. The context passed on later calls is ignored;
	 * a non-null handler passed on later calls replaces the current one.
	 */
	public static ChatroomMessageManager getInstance(Context context,
			Handler handler) {
		if (mInstance == null) {
			mInstance = new ChatroomMessageManager(context, handler);
		} else if (handler != null) {
			mInstance.mHandler = handler;
		}
		return mInstance;
	}

	/**
	 * Looks up the string for one of the three CHATROOM_CONNECTION_ROOM codes and sends it. If the
	 * queue is bounded and full, the put blocks.
	 */
	public String setPulicMessage(LinkedBlockingQueue<String> publicMessageList,
			int what) throws InterruptedException {
		String msg = null;
		switch (what) {
		case CHATROOM_CONNECTION_ROOM:
			msg = mContext.getString(R.string.chatroom_res_connection_room);
			sendMessageToHanlder(publicMessageList, msg);
			break;
		case CHATROOM_CONNECTION_ROOM_SUCCESS:
			msg = mContext.getString(R.string.chatroom_res_connection_success);
			sendMessageToHanlder(publicMessageList, msg);
			break;
		case CHATROOM_CONNECTION_ROOM_FAIL:
			msg = mContext.getString(R.string.chatroom_res_connection_fail);
			sendMessageToHanlder(publicMessageList, msg);
			break;
		// Any other code sends nothing and returns null.
		default:
			break;
		}
		return msg;
	}

	private void sendMessageToHanlder(
			LinkedBlockingQueue<String> publicMessageList, String msg)
			throws InterruptedException {
		Message received = new Message();
		// The Handler message carries the bare text with what set to 1.
		received.what = 1;
		received.obj = msg;
		mHandler.sendMessage(received);
		// The queue entry is the text prefixed with "-1@userid".
		publicMessageList.put("-1@user" + "id" + msg);
	}

}
