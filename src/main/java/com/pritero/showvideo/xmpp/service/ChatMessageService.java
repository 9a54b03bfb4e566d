/*
 * Routes incoming one-to-one messages. XmppManager registers this singleton on each new
 * connection, and chatCreated attaches it to every chat. processMessage sends messages from a
 * server whose name starts with "broadcast." to the one static UyiMessageListener. Other messages
 * go to the listener registered for the sender's friend id, or are stored as unread records,
 * followed by an unread-count refresh on the main thread. It also disconnects, and logs in again
 * with the saved account while raising a public flag.
 */
package com.pritero.showvideo.xmpp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.function.logic.UyiLoadChatCountLogic;
import com.pritero.showvideo.listener.UyiMessageListener;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.LoginRq;
import com.pritero.showvideo.xmpp.invoke.impl.LoginRqImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 私聊和广播消息的接收：每条私聊消息交给该好友的监听（聊天界面打开时），
 * 没有监听时存为未读聊天记录；广播服务发来的消息交给 UyiMessageListener。
 * 也负责断开和重新登录聊天服务器。
 */
public class ChatMessageService extends Service implements ChatManagerListener, MessageListener {

	/** 正在重新登录聊天服务器 */
	public static volatile boolean isRunReLoginConnection = false;

	private static ChatMessageService instance;
	/**
	 * Static, so one listener serves all broadcast messages, and setting another replaces it.
	 */
	private static UyiMessageListener mUyiMessageListener;

	/** 好友ID -> 该好友聊天界面的消息监听 */
	private Map<String, MessageListener> mMessageListeners = new ConcurrentHashMap<String, MessageListener>();

	public static synchronized ChatMessageService getInstance() {
		if (instance == null) {
			instance = new ChatMessageService();
		}
		return instance;
	}

	public static void setUyiMessageListener(UyiMessageListener listener) {
		mUyiMessageListener = listener;
	}

	/**
	 * Registering replaces any earlier listener for the same friend id, so only one screen per
	 * friend gets messages. The map is concurrent because screens add and remove listeners while
	 * messages are being dispatched.
	 */
	public void addMessageListener(String friendId, MessageListener listener) {
		mMessageListeners.put(friendId, listener);
	}

	public void removeMessageListener(String friendId) {
		mMessageListeners.remove(friendId);
	}

	/** 断开聊天服务器连接 */
	public void stopConnection() {
		// Disconnects only a live connection. XmppManager keeps the object, so getConnection still
		// returns it afterwards, no longer connected.
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}

	/**
	 * 用保存的登录帐号重新登录聊天服务器（没有帐号时以游客登录），成功后发 RECONECTIONSUCCESS 广播
	 */
	public void reLoginConnection(Context context) throws XMPPException {
		// The flag is cleared in finally, so it returns to false even when login throws; the
		// exception still reaches the caller.
		isRunReLoginConnection = true;
		try {
			LoginRq loginRq = null;
			LoginEntity loginEntity = DB_CommonData.getLoginInfo(context);
			// A missing or empty saved user id leaves loginRq null, which LoginRqImpl turns into
			// an anonymous guest login.
			if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
				loginRq = new LoginRq();
				loginRq.userId = loginEntity.userid;
				loginRq.userPwd = loginEntity.password;
			}
			if ("login_ok".equals(new LoginRqImpl().loginToSystem(context, loginRq))) {
				context.sendBroadcast(new Intent("RECONECTIONSUCCESS"));
			}
		} finally {
			isRunReLoginConnection = false;
		}
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Runs for chats started on either side, so every chat on the connection reports to
		// processMessage.
		chat.addMessageListener(this);
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		String from = message.getFrom();
		if (from == null || message.getType() == Message.Type.error) {
			return;
		}
		// parseServer takes the domain part of the sender's address. parseName below takes the
		// part before the @, which serves as the friend id.
		if (StringUtils.parseServer(from).startsWith("broadcast.")) {
			if (mUyiMessageListener != null && message.getBody() != null) {
				mUyiMessageListener.messageCallback(message.getBody());
			}
			return;
		}
		String friendId = StringUtils.parseName(from);
		MessageListener listener = mMessageListeners.get(friendId);
		if (listener != null) {
			listener.processMessage(chat, message);
		} else {
			// With no open screen for this friend, the message is stored instead of shown.
			saveMessage(friendId, message);
		}
	}

	/** 聊天界面没有打开时收到的消息存为未读（read=2）；类型 6 是对方已读回执 */
	private void saveMessage(String friendId, Message message) {
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		String msgtype = (String) message.getProperty("msgtype");
		// Messages with no msgtype property, or that arrive while no user is logged in, are
		// dropped without being stored.
		if (connection == null || connection.getUser() == null || TextUtils.isEmpty(msgtype)) {
			return;
		}
		String myId = StringUtils.parseName(connection.getUser());
		ChatRecordService chatRecordService = new ChatRecordService();
		// Type 6 passes the pair to updateRead with both flags set to 1, and stores no record.
		if ("6".equals(msgtype)) {
			chatRecordService.updateRead(friendId, myId, 1, 1);
			return;
		}
		try {
			ChatRecordEntity entity = new ChatRecordEntity();
			entity.friendId = friendId;
			entity.myId = myId;
			entity.chattime = message.getSubject();
			entity.read = 2;
			// A msgtype that is not a number throws here, and the catch below drops the message.
			entity.type = Integer.valueOf(msgtype);
			entity.distance = (String) message.getProperty("instance");
			entity.issend = 0;
			// Only type 1 keeps the body as chat text; other types store the metadata alone.
			if (entity.type == 1) {
				entity.chatrecord = message.getBody();
			}
			chatRecordService.save(entity);
			// 通知主界面和消息页刷新未读数
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					new UyiLoadChatCountLogic(MyApplication.getInstance(), true).execute();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
