/*
 * Sends the app's XMPP traffic through the shared XmppManager connection. It handles login, and it
 * builds Smack Message packets for empty notices, chat messages, follow and unfollow notices, and
 * logout. Most senders address both ends as id@service-name, taking the service name from the
 * current connection. Each sender tags the packet with a msgtype property or a subject and passes
 * it to XmppManager.sendMessage, and the boolean result comes back to the caller. The boolean
 * senders other than sendLogout return false early when there is no manager or connection. The
 * void chat sender instead turns every failure into an XMPPException.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.LoginRq;
import com.pritero.showvideo.xmpp.invoke.impl.LoginRqImpl;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class RqLogic {
	//单件模式
	private static RqLogic instance;
	
	/**
	 * Lazily created singleton; it holds no state of its own and needs no Context.
	 */
	public static RqLogic getInstance()
	{
		if(instance == null)
		{
			instance = new RqLogic();
		}
		return instance;
	}
	/**
	 * 登录业务逻辑
	 * @param context
	 * @param userId 用户ID
	 * @param pwd 用户密码
	 * @return 返回登录成功或者错误信息
	 */
	public String sendLogin(Context context,String userId,String pwd)
	{
		// Stays the result only when an IllegalStateException carries neither recognised message;
		// otherwise loginToSystem's reply or a localized error string replaces it.
		String res = "login_fail";
		try
		{
			//先断开之前的连接
			XMPPConnection connection = XmppManager.getInstance().getConnection();
			if(connection != null)
				connection.disconnect();
			
			// With an empty id or password, loginRq stays null and is still passed on as null.
			LoginRq loginRq = null;
			if(!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(pwd))
			{
				loginRq = new LoginRq();
				loginRq.userId = userId;
				loginRq.userPwd = pwd;
			}
			LoginRqImpl loginRqImpl = new LoginRqImpl();
			//处理登陆请求
			res = loginRqImpl.loginToSystem(context, loginRq);
		}
		catch(XMPPException e)
		{
			
			// With no XMPPError attached only the message text is left: text ending in DIGEST-MD5,
			// the SASL mechanism name, is treated as a wrong password, and anything else as a
			// network error.
			if(e.getXMPPError() == null)
			{
				if(e.getMessage().endsWith("DIGEST-MD5"))
				{
					res = context.getString(R.string.error_pwd);
				}
				else
					res = context.getString(R.string.error_network);
			}
			else
			{
				// XMPP error codes map as follows: 401 to error_pwd, 403 and 409 both to
				// error_user_being, and any other code to error_network.
				int error = e.getXMPPError().getCode();
				if (error == 401) {
					res = context.getString(R.string.error_pwd);
				} else if (error == 403) {
					res = context.getString(R.string.error_user_being);
				} else if (error == 409) {
					res = context.getString(R.string.error_user_being);
				} else {
					res = context.getString(R.string.error_network);
				}
			}
			e.printStackTrace();
		}
		catch(IllegalStateException e)
		{

			// Matched on exact message text, so any other IllegalStateException message leaves res
			// as login_fail.
			if("Not connected to server.".equals(e.getMessage()))
			{
				res = context.getString(R.string.error_network);
			}
			if("Already logged in to server.".equals(e.getMessage()))
			{
				res = context.getString(R.string.error_user_being);
			}
		}
		return res;
	}
	
	/**
	 * Sends an empty-body notice with msgtype 6 from username to friendInfo, with the current
	 * time, formatted by CommonData.getMsgTime, as the subject.
	 */
	public  boolean sendEmptyMessage(String username, String friendInfo,
			Context context) {
		boolean result = false;
		if(XmppManager.getInstance()==null||XmppManager.getInstance().getConnection()==null){
			return result;
		}
		Message msg = new Message();
		// String.valueOf turns a null id into the text "null" instead of throwing.
		msg.setFrom(new StringBuilder(String.valueOf(username))
		.append("@")
		.append(
						XmppManager.getInstance().getConnection()
								.getServiceName()).toString());
		msg.setTo(new StringBuilder(String.valueOf(friendInfo))
				.append("@")
				.append(
						XmppManager.getInstance().getConnection()
								.getServiceName()).toString());
		msg.setBody("");
		// 发送的时间
		msg.setSubject(CommonData.getInstance().getMsgTime(System.currentTimeMillis()));
        // 消息类型
		msg.setProperty("msgtype", "6");
		result = XmppManager.getInstance().sendMessage(msg, context);
		return result;
	}	
	
	/**
	 * Sends msgInfo as the body with a caller-supplied time and msgtype, and adds mycontext as the
	 * instance property; the sender is the stored login user id, not a parameter.
	 */
	public  boolean sendPacketResults(String friendInfo, String msgInfo,
			String time, String mycontext, String msgtype, Context context) {
		boolean result = false;
		if(XmppManager.getInstance()==null||XmppManager.getInstance().getConnection()==null){
			return result;
		}
		Message msg = new Message();
		// 发送的时间
		msg.setSubject(time);
		// 发送的地址
		msg.setTo(new StringBuilder(String.valueOf(friendInfo)).append("@")
				.append(XmppManager.getInstance().getConnection().getServiceName())
				.toString());
		msg.setFrom(new StringBuilder(
				String.valueOf(DB_CommonData
						.getLoginInfo(context).userid))
				.append("@")
				.append(
						XmppManager.getInstance().getConnection()
								.getServiceName()).toString());
		msg.setProperty("instance", mycontext);
        // 消息类型
		msg.setProperty("msgtype", msgtype);
		msg.setBody(msgInfo);
		result = XmppManager.getInstance().sendMessage(msg, context);
		return result;
	}
	
	/**
	 * Builds the same packet shape as sendPacketResults, but msgInfo goes into both the body and
	 * the AddFriendNotice property.
	 */
	public  boolean sendAddCare(String friendInfo, String msgInfo, String time,String msgtype, Context context) {
		boolean mResult = false;
		if(XmppManager.getInstance()==null||XmppManager.getInstance().getConnection()==null){
			return mResult;
		}
		Message msg = new Message();
		// 发送的时间
		msg.setSubject(time);
		// 发送的地址
		msg.setTo(new StringBuilder(String.valueOf(friendInfo)).append("@")
				.append(XmppManager.getInstance().getConnection().getServiceName())
				.toString());
		msg.setFrom(new StringBuilder(
				String.valueOf(DB_CommonData
						.getLoginInfo(context).userid))
				.append("@")
				.append(
						XmppManager.getInstance().getConnection()
								.getServiceName()).toString());
        // 消息类型
		msg.setProperty("msgtype", msgtype);
		msg.setProperty("AddFriendNotice", msgInfo);
		msg.setBody(msgInfo);
		mResult = XmppManager.getInstance().sendMessage(msg, context);
		return mResult;
	}
	
	/**
	 * Mirrors sendAddCare, with msgInfo carried in the CancelFriendNotice property instead.
	 */
	public  boolean sendCancelCare(String friendInfo, String msgInfo, String time,String msgtype, Context context) {
		boolean mResult = false;
		if(XmppManager.getInstance()==null||XmppManager.getInstance().getConnection()==null){
			return mResult;
		}
		Message msg = new Message();
		// 发送的时间
		msg.setSubject(time);
		// 发送的地址
		msg.setTo(new StringBuilder(String.valueOf(friendInfo)).append("@")
				.append(XmppManager.getInstance().getConnection().getServiceName())
				.toString());
		msg.setFrom(new StringBuilder(
				String.valueOf(DB_CommonData.getLoginInfo(context).userid))
				.append("@")
				.append(
						XmppManager.getInstance().getConnection()
								.getServiceName()).toString());
        // 消息类型
		msg.setProperty("msgtype", msgtype);
		msg.setProperty("CancelFriendNotice", msgInfo);
		msg.setBody(msgInfo);
		mResult = XmppManager.getInstance().sendMessage(msg, context);
		return mResult;
	}
	
	
	/**
	 * Does nothing when there is no stored login or its userid is empty. Otherwise it sends a
	 * chat-type message carrying msgtype and the user's richeslevel as userLevel.
	 */
	public void sendPacketResults(Context mContext,String touserid, String body, String time, String type)	throws XMPPException{
		LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mContext);
		if(mLoginEntity != null){
			if(!TextUtils.isEmpty(mLoginEntity.userid)){
				Message message = new Message();
				try {
					message.setSubject(time);
					message.setTo(new StringBuilder(String.valueOf(touserid)).append("@").append(XmppManager.getInstance().getConnection().getServiceName()).toString());
					message.setFrom(new StringBuilder(String.valueOf(mLoginEntity.userid)).append("@").append(XmppManager.getInstance().getConnection().getServiceName()).toString());
					/** 消息type */
					message.setProperty("msgtype", type);

					/** 设置用户等级 */
					message.setProperty("userLevel", mLoginEntity.richeslevel);

					/** 设置消息样式 */
					message.setType(Message.Type.chat);

					message.setBody(body);
					// A false send result throws here, and the catch below rethrows it, like any
					// other exception in the block, as a new plain XMPPException without the
					// cause.
					if (!XmppManager.getInstance().sendMessage(message,	mContext)) {
						throw new XMPPException();
					}
				} catch (Exception e) {
					throw new XMPPException();
				}
			}
		}
	}
	
	/**
	 * Unlike the other senders it checks neither the connection nor the login record, and it adds
	 * no service-name suffix: the packet goes to a fixed address from the bare user id, marked by
	 * the subject logout.
	 */
	public  boolean sendLogout(Context mContext) {
		Message msg = new Message();
		msg.setSubject("logout");
		msg.setTo("xmpp-service.example");
		msg.setFrom(DB_CommonData.getLoginInfo(mContext).userid);
		boolean result = XmppManager.getInstance().sendMessage(msg, mContext);
		return result;
	}
	
}
