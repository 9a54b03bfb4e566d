/*
 * Collects the army group's chat history by briefly joining its multi-user chat room and saving
 * the messages that arrive. handleAGHistoryMessage builds a main-looper handler and calls
 * createMultiUserChat. On a worker thread, that method logs in if needed, waits out any reconnect,
 * joins the room, registers mChatroomMessageListener and posts message 1 one second later. Each
 * incoming packet body is parsed by a HandlerAGChatMessage task into mAGChatrecordList. Message 1
 * leaves the room, drops entries already stored locally, saves the rest through
 * AGChatrecordService and reports completion through the callback. Parsing and saving both lock on
 * mAGChatrecordList because they run on different threads.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 获取军团的历史记录
 */
public class UyiAGHistoryMessageLogic {
	/** 当前登录的用户  */
	private LoginEntity mLoginEntity;
	/**
	 * Last locally stored record for the user's group; it is loaded only when the login has a
	 * group id.
	 */
	private AGChatrecordEntity mAGChatrecordEntity;
	
	/** 数据库操作类 */
	private AGChatrecordService mAGChatrecordService;
	
	private Activity mActivity;

	/**  军团的多人聊天室 */
	private MultiUserChat mAGMultiUserChat;
	/** 用户昵称*/
	private String mMyNickName;
	
	/**  获取完成后的回调 */
	private UyiCommonCallBack mCallback ;
	
	/** 最后的聊天数据 */
	private ArrayList<AGChatrecordEntity>  mAGChatrecordList = new ArrayList<AGChatrecordEntity>();
	
	/** 过滤的缓存数据*/
	private ArrayList<AGChatrecordEntity>  tempList = new ArrayList<AGChatrecordEntity>();

	/** 是否在运行连接*/
	private boolean isRunConnection = true;
	/**
	 * Runs on the main looper; its only message, 1, starts the save pass once the room has had
	 * time to deliver its history.
	 */
	private Handler mHandler;

	/**
	 * Each call makes a fresh instance, so the lists, listener and flags are never shared between
	 * fetches.
	 */
	public static UyiAGHistoryMessageLogic getIntance(){
		return new UyiAGHistoryMessageLogic();
	}

	/**
	 * 获取军团的历史聊天数据
	 * @param at
	 * @param loginEntity
	 * @param callback
	 */
	public void handleAGHistoryMessage(Activity at,LoginEntity loginEntity,UyiCommonCallBack callback) {
		this.mLoginEntity =  loginEntity;
		this.mActivity = at;
		this.mCallback = callback;
		
		mAGChatrecordService = new AGChatrecordService();
		
		// A login without a group id skips the lookup; loginEntity itself must not be null, since
		// groupid is read directly.
		if(!TextUtils.isEmpty(mLoginEntity.groupid)){
			mAGChatrecordEntity = mAGChatrecordService.getLastAGChatrecordEntity(mLoginEntity.groupid);
		}

		mHandler = new Handler(at.getMainLooper(),new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					new Thread(){
						
						@Override
						public void run() {
							
							// Removing the listener and leaving first stop further room packets
							// from being queued into the list before it is filtered.
							if( mAGMultiUserChat != null ){
								try {
									mAGMultiUserChat.removeMessageListener(mChatroomMessageListener);
									mAGMultiUserChat.leave();
								} catch (Exception e) {
									 e.printStackTrace();
								}
							}
							
							// A local record and an arrived record match when both time and userid
							// are equal. Matches are collected in tempList and removed, so no
							// message is stored twice. Example: a local record with time t and
							// userid 7 removes every arrived entry with those two values.
							synchronized (mAGChatrecordList) {
							/* 过滤掉本地已有的记录 */
							List<AGChatrecordEntity> list = mAGChatrecordService.getLastAGChatList(mLoginEntity.groupid);
							if(list != null && list.size() > 0 && mAGChatrecordList.size() > 0){
								for (int i = 0 ; i< list.size() ;i++ ) {
									AGChatrecordEntity localEntity =  list.get(i);
									for (int j  = 0; j < mAGChatrecordList.size() ;j++) {
										 AGChatrecordEntity serverEntity  = mAGChatrecordList.get(j);
										 if( !TextUtils.isEmpty(localEntity.time) && localEntity.time.equals(serverEntity.time)){
											 if( !TextUtils.isEmpty(localEntity.userid) && localEntity.userid.equals(serverEntity.userid)){
												 tempList.add(serverEntity);
											 }
										 }
									}
								}
								
								if( tempList.size() > 0 ){
									mAGChatrecordList.removeAll(tempList);
								}
							}
							
							for (int i = 0; i < mAGChatrecordList.size();i++) {
								AGChatrecordEntity entity =  mAGChatrecordList.get(i);
								try {
								if(entity != null ){
									// Without a caller callback, entries are saved as unread
									// ("0"); with one, they keep the "1" set during parsing.
									if(mCallback == null){
										entity.read = "0";
									}
									mAGChatrecordService.save(entity);
										// When the group screen's static callback is set, it is
										// notified after each saved entry.
										if(GroupFragmentMainActivity.mCallback != null){
											GroupFragmentMainActivity.mCallback.commonCallback(true, "1", null);	
										}
									}
								}catch (Exception e) {
								}
							}
							}
							
							// Clearing isRunConnection keeps a later createMultiUserChat from
							// joining the room again before the caller is told the fetch has
							// finished.
							if( mCallback != null ){
								isRunConnection = false;
								mAGMultiUserChat.removeMessageListener(mChatroomMessageListener); 
								mCallback.commonCallback(true, null, null);
							}
						}
						
					}.start();
					
					break;

			}
			return false;
		}
		
	});

		// The first join is not a re-login, so createMultiUserChat may send a login if the
		// connection is not authenticated.
		createMultiUserChat(false);
	}
 
	
	/**
	 * 加入军团聊天室
	 */
	private void createMultiUserChat( final boolean isReLogin){
		new Thread(){

			@Override
			public void run() {
			try{
				XMPPConnection conn = null;
					
					if( mLoginEntity != null ){
						conn = XmppManager.getInstance().getConnection();
						/* 未连接或未认证时重新登录 */
						if( conn == null ||  ( conn != null &&!conn.isAuthenticated()  ) ){ 
							/* 仅在首次加入时登录 */
							if( !isReLogin ){ 
								// A login is sent only on the first join; reJoinChatRoom passes
								// true to skip it.
								RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
								 
							}
						} 
						// The room nickname packs the username, userid, position name, icon url
						// and a literal "0", joined by "@userid", the same separator the message
						// bodies use.
						mMyNickName = new StringBuilder().append(mLoginEntity.username).append("@userid")
							.append(mLoginEntity.userid).append("@userid")
							.append(mLoginEntity.mypositonname).append("@userid")
							.append(mLoginEntity.headiconurl).append("@userid") 
							.append("0").toString();  
					}
					 
					// Polls once a second while ChatMessageService reports a reconnect in
					// progress, so the join happens only after that finishes.
					while (ChatMessageService.isRunReLoginConnection) {
						try { 
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
					}
					
					conn = XmppManager.getInstance().getConnection();
					// The join happens only with an authenticated connection and while the fetch
					// has not completed.
					if( conn != null &&  conn.isAuthenticated() && isRunConnection ){
					
					mAGMultiUserChat = XmppManager.getInstance().getUserChatHistoryMessage(mLoginEntity.groupid, mMyNickName);
					
					if( mAGMultiUserChat != null && mAGMultiUserChat.isJoined()){
						mAGMultiUserChat.addMessageListener(mChatroomMessageListener);
						// The one-second delay gives the room time to send its history to the
						// listener before message 1 saves it.
						mHandler.sendEmptyMessageDelayed(1,1000);
					}
					}
					
				} catch (XMPPException e) { 
					// A failed join reports false to the caller, and no save pass is scheduled.
					if( mCallback != null ){
						mCallback.commonCallback(false, null, null);
					}
				}
			} 
			
	 	}.start();
	}
	
	PacketListener mChatroomMessageListener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {
			handlerAGChatMessage(packet);
		}
	};
	
	/** 处理聊天发送过来的消息 */
	private synchronized void handlerAGChatMessage(Packet packet) {

		org.jivesoftware.smack.packet.Message mMessage = (org.jivesoftware.smack.packet.Message) packet;
			// Each packet body is parsed on an AsyncTask, so the packet thread only hands it off.
			new HandlerAGChatMessage().execute(new String[]{mMessage.getBody()});
	}

	class HandlerAGChatMessage extends AsyncTask<String, Void, AGChatrecordEntity>{

		@Override
		protected AGChatrecordEntity doInBackground(String... params) {
			AGChatrecordEntity entity = null ;
			String mChatBody = params[0];
			if (!TextUtils.isEmpty(mChatBody)) {

				String[] mChatBodys = mChatBody.split("@userid", -1);

				// At least six segments are needed, and index 4 is not used. Example: [name, id,
				// pos, icon, x, hello, t] gives chatrecord "hello" and time "t". With eight
				// segments, 5 and 6 are rejoined with "@userid", so text containing the separator
				// survives, and the last segment is the time. With exactly six, index 6 is
				// missing, the exception is caught and time stays null.
				if (mChatBodys.length > 5) {
					 entity = new AGChatrecordEntity();
					entity.groupid = mLoginEntity.groupid;
					entity.username = mChatBodys[0];
					entity.userid = mChatBodys[1];
					entity.positonname = mChatBodys[2];
					entity.headiconurl = mChatBodys[3];
					entity.chatrecord = TextUtils.join("@userid",
							Arrays.copyOfRange(mChatBodys, 5, Math.max(6, mChatBodys.length - 1)));
					try{ 
						entity.time = mChatBodys[Math.max(6, mChatBodys.length - 1)];
					}catch (Exception e) {
					}
					// Parsed messages start as read; the save pass marks them unread when no
					// callback was given.
					entity.read = "1";
					entity.systemtime = String.valueOf(System.currentTimeMillis());
					synchronized (mAGChatrecordList) {
						mAGChatrecordList.add(entity);
					}
				}
			}
			return entity;
		}

		@Override
		protected void onPostExecute(AGChatrecordEntity entity) {
			super.onPostExecute(entity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/** 重新加入房间的Try次数计数器 */
	private int reJoinChatRoomCount = 0;
	/** 重新加入房间 */
	private synchronized void reJoinChatRoom(){
			// Rejoins only when no reconnect is running, and at most four times in all, since the
			// counter is checked before it is raised from 0 up to 4.
			if(!ChatMessageService.isRunReLoginConnection){
				if( reJoinChatRoomCount <= 3 )
				{ 
					reJoinChatRoomCount++;
					ChatMessageService.getInstance().stopConnection();
					if(mAGMultiUserChat != null ){
						mAGMultiUserChat.removeMessageListener(mChatroomMessageListener);
					}
					createMultiUserChat(true);
				}
			}
	}

}
