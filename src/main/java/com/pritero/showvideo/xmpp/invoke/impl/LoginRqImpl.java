/*
 * Logs in through XmppManager, anonymously when no request is given. The outcome comes back as a
 * status string or as an XMPPException.
 */
package com.pritero.showvideo.xmpp.invoke.impl;

import android.content.Context;

import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.LoginRq;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 登录聊天服务器
 */
public class LoginRqImpl {

	/**
	 * 用 loginRq 的帐号密码登录聊天服务器，loginRq 为空时以游客身份匿名登录
	 * @return 登录成功返回 "login_ok"，否则返回 "login_fail"
	 * @throws XMPPException 连接或认证失败；服务器拒绝帐号密码时带 not_authorized（401）错误
	 */
	public String loginToSystem(Context context, LoginRq loginRq) throws XMPPException {
		XMPPConnection connection;
		try {
			connection = XmppManager.getInstance().getConnection(loginRq,
					loginRq == null ? "loginAnonymously" : "login");
		} catch (XMPPException e) {
			// smack 只在服务器回复 SASL failure 时抛出 "SASL authentication ..."，不带 XMPPError
			if (loginRq != null && e.getXMPPError() == null && e.getMessage() != null
					&& e.getMessage().startsWith("SASL authentication")) {
				// A SASL failure on a named login is rethrown with a not_authorized error. Callers
				// can then tell a rejected password from other failures by the error condition.
				throw new XMPPException(e.getMessage(), new XMPPError(XMPPError.Condition.not_authorized));
			}
			throw e;
		}
		// No exception, but a connection that is not authenticated, still counts as login_fail.
		if (connection != null && connection.isAuthenticated()) {
			return "login_ok";
		}
		return "login_fail";
	}
}
