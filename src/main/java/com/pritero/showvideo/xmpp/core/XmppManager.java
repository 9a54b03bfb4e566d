/*
 * Holds one shared XMPP connection for the app. The login form of getConnection drops any live
 * connection and opens a new one to the host and port taken from system properties. It then
 * registers ChatMessageService for chats and logs in with the account, or anonymously on the guest
 * domain. sendMessage and the room joins use whatever connection is current and do nothing when it
 * is not logged in.
 */
package com.pritero.showvideo.xmpp.core;

import android.content.Context;

import com.pritero.showvideo.xmpp.entity.LoginRq;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 聊天服务器（XMPP）连接管理：全局唯一的连接、登录、发送消息、加入聊天室。
 * 服务器地址和端口取系统属性 xmpp.host（默认 127.0.0.1）和 xmpp.port（默认 5222）。
 */
public class XmppManager {

	/** 聊天服务器域名 */
	public static final String SERVICE_NAME = "xmpp-service.example";
	/** 游客匿名登录的域名 */
	private static final String GUEST_SERVICE_NAME = "guest." + SERVICE_NAME;
	/** 聊天室服务 */
	private static final String MUC_SERVICE_NAME = "conference." + SERVICE_NAME;

	private static XmppManager instance;
	/**
	 * Volatile because the login method writes it under the lock, while sendMessage, joinChat and
	 * the plain getter read it without one.
	 */
	private volatile XMPPConnection connection;

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/**
	 * @return 当前连接，从未登录过时为 null
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * 断开当前连接，新建连接并登录
	 * @param loginRq 帐号和密码
	 * @param loginType "loginAnonymously" 或 loginRq 为空时以游客身份匿名登录
	 */
	public synchronized XMPPConnection getConnection(LoginRq loginRq, String loginType) throws XMPPException {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
		boolean anonymous = loginRq == null || "loginAnonymously".equals(loginType);
		// Integer.getInteger falls back to the default when the property is missing or not a
		// number. The service name picked here decides which domain the login belongs to.
		ConnectionConfiguration config = new ConnectionConfiguration(
				System.getProperty("xmpp.host", "127.0.0.1"),
				Integer.getInteger("xmpp.port", 5222),
				anonymous ? GUEST_SERVICE_NAME : SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		// The field is assigned before connect and login. If either throws, it still holds the new
		// connection, unauthenticated, and sendMessage and joinChat then refuse it.
		connection = new XMPPConnection(config);
		connection.connect();
		// 登录前挂上私聊监听，离线消息在登录时就会到达
		connection.getChatManager().addChatListener(ChatMessageService.getInstance());
		if (anonymous) {
			connection.loginAnonymously();
		} else {
			connection.login(loginRq.userId, loginRq.userPwd);
		}
		return connection;
	}

	/**
	 * 发送消息
	 * @return 已登录并已发出时为 true
	 */
	public boolean sendMessage(Message message, Context context) {
		// Returns false rather than throwing when there is no connection or it is not logged in.
		// The packet is sent without waiting for any reply.
		if (connection == null || !connection.isConnected() || !connection.isAuthenticated()) {
			return false;
		}
		connection.sendPacket(message);
		return true;
	}

	/**
	 * 以 nickName 加入聊天室 roomName（不存在时创建），不取历史消息
	 * @return 未登录时为 null
	 */
	public MultiUserChat getUserChat(String roomName, String nickName) throws XMPPException {
		DiscussionHistory history = new DiscussionHistory();
		// Zero stanzas asks the room for no history on joining, unlike the default history passed
		// by getUserChatHistoryMessage.
		history.setMaxStanzas(0);
		return joinChat(roomName, nickName, history);
	}

	/**
	 * 以 nickName 加入聊天室 roomName（不存在时创建），并收取服务器保存的历史消息
	 * @return 未登录时为 null
	 */
	public MultiUserChat getUserChatHistoryMessage(String roomName, String nickName) throws XMPPException {
		return joinChat(roomName, nickName, new DiscussionHistory());
	}

	private MultiUserChat joinChat(String roomName, String nickName, DiscussionHistory history) throws XMPPException {
		// Reads the volatile field once, so the login check and the join use the same connection
		// even if another thread logs in meanwhile.
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return null;
		}
		MultiUserChat muc = new MultiUserChat(conn, roomName + "@" + MUC_SERVICE_NAME);
		// join waits up to Smack's reply timeout, and throws XMPPException if joining fails or no
		// answer comes in time.
		muc.join(nickName, null, history, SmackConfiguration.getPacketReplyTimeout());
		return muc;
	}
}
