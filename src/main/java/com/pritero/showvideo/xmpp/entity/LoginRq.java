/*
 * Holds the account and password that XmppManager uses for a named login.
 */
package com.pritero.showvideo.xmpp.entity;

/**
 * 聊天服务器登录请求：帐号是用户ID，密码是用户的登录密码
 */
public class LoginRq {
	public String userId;
	public String userPwd;
}
