/*
 * Builds the list of chatrooms run by users the logged-in user follows, through a chain of
 * asynchronous steps. The constructor requests the full chatroom list. A usable reply clears the
 * two static lists, stores the rooms and starts paging through the followed users. Each page reply
 * either asks for the next page or hands off to a background task that saves the users locally.
 * Each path ends in a call to the callback with the result of getAttendChatroomList. The static
 * lists are shared by all instances and by any caller of that static method.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiAORoomCallBack;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.RequestFriendListRq;
import com.pritero.showvideo.http.entity.UserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 获取关注聊天室业务逻辑
 * 
 */
public class UyiAORoomLogic {

	/**
	 * Static, so getAttendChatroomList can read it from anywhere. It is filled page by page and
	 * cleared only when a new non-empty chatroom list arrives.
	 */
	public static ArrayList<UserInfoRsEntity> mAttendUserList = new ArrayList<UserInfoRsEntity>(); // 关注用户列表
	public static ArrayList<ChatroomRsEntity> mAllChatroomRsList = new ArrayList<ChatroomRsEntity>(); // 聊天室列表
	private UyiAORoomCallBack mCallBack; // 回调
	private Activity mActivity; // 上下文
	private Handler mUIHandler; // handler
	/**
	 * The next friend-list page to request. It starts at 1, rises by one after each usable reply
	 * and is never reset.
	 */
	private int mPage = 1;  // 页码
	/**
	 * Sent as the friend-list type and reused as the type when friends are saved locally, so the
	 * two always agree.
	 */
	private int mType = 1; // 类型
	private LoginEntity mLoginEntity; // 登录信息

	public UyiAORoomLogic(Activity activity, UyiAORoomCallBack callback) {
		mActivity = activity;
		mCallBack = callback;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		// Replies from HttpMessage arrive here on the main thread, routed by the code passed when
		// sending: 1012 for a friend page, 10029 for the chatroom list.
		mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				case 1012:
					/** 已经关注的列表 */
					UserInfoRs mUserInfoRs = msg.getData().getParcelable("result");
					if (mUserInfoRs != null && "1".equals(mUserInfoRs.result) && mUserInfoRs.list != null) {
						int mUserInfoLen = mUserInfoRs.list.size();
						if (mUserInfoLen > 0) {
							mAttendUserList.addAll(mUserInfoRs.list);
						}
						mPage++;
						// Paging goes on only while a page holds more than 10 users. Pages of 20,
						// 20 and 7 make three requests and leave mPage at 4, while a page of
						// exactly 10 ends it.
						if (mUserInfoLen > 10) {
							requestFriendList(); // 继续分页获取
							break;
						}
					} else {
						// A failed reply still saves whatever users were gathered and then
						// reports, so the callback is not skipped.
						new AttentionChatroomLogic().execute();
						break;
					}
					new AttentionChatroomLogic().execute();
					break;

				case 10029:
					/** 聊天室列表 */
					ChatroomRs mChatroomRs = msg.getData().getParcelable("result");
					if (mChatroomRs != null && "1".equals(mChatroomRs.result)) {

						ArrayList<ChatroomRsEntity> list = mChatroomRs.list;
						if (list != null && list.size() > 0) {
							
							// Calling removeAll with the list itself empties it. Old users and
							// rooms are dropped only once a non-empty room list is in hand.
							mAttendUserList.removeAll(mAttendUserList);
							mAllChatroomRsList.removeAll(mAllChatroomRsList);
							mAllChatroomRsList.addAll(list);
							requestFriendList();
							break;
						} else {
							
							// Without rooms, no friends are fetched, and the report uses whatever
							// the static lists already hold.
							mCallBack.oRoomCallBack(getAttendChatroomList());
							break;
						}
					} else {
						
						mCallBack.oRoomCallBack(getAttendChatroomList());
						break;
					}
				}

				return false;
			}
		});
		// Starts the chain as soon as the object is built, so the owner needs no further call.
		requestChatroomList();  // 请求聊天室列表
	}

	/**
	 * 获取关注的聊天室
	 * 
	 * @return
	 */
	public static ArrayList<ChatroomRsEntity> getAttendChatroomList() {

		// The result keeps the order of the room list. The customer-service room is found by its
		// fixed id and is appended at the end when no followed user already brought it in. For
		// example, with rooms A(u1), B(u2) and S(service), following u2 gives [B, S] and following
		// nobody gives [S].
		ChatroomRsEntity mCustomServiceRoom = null;  // 客服专属直播间
		ArrayList<ChatroomRsEntity> mAttendChatroomList = new ArrayList<ChatroomRsEntity>();

		int allRoomSize = 0;
		if (mAllChatroomRsList != null) {
			allRoomSize = mAllChatroomRsList.size();
			if (allRoomSize > 0) {
				for (int i = 0; i < allRoomSize; i++) {
					if (ConstantUtil.KEY_CUSTOMSERVICE_ROOMID.equals(mAllChatroomRsList.get(i).roomid)) {
						mCustomServiceRoom = mAllChatroomRsList.get(i);
						break;
					}

				}
			}
		}
		
		int mAllChatroomSize = mAllChatroomRsList.size();
		int mAttendUserSize = mAttendUserList.size();
		if (mAllChatroomSize > 0 && mAttendUserSize > 0) {
			for (int i = 0; i < mAllChatroomSize; i++) {
				try {
					for (int j = 0; j < mAttendUserSize; j++) {
						// A room is added once per matching user, so duplicate users give
						// duplicate rooms. Any exception, such as a null userid, skips that room and
						// the scan goes on with the next one.
						if (mAllChatroomRsList.get(i).userid.equals(mAttendUserList.get(j).userid)) {
							mAttendChatroomList.add(mAllChatroomRsList.get(i));
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		}
		
		boolean isExist = false;
		int currentRoomSize = mAttendChatroomList.size();
		if (currentRoomSize > 0) {

			for (int i = 0; i < currentRoomSize; i++) {
				if (ConstantUtil.KEY_CUSTOMSERVICE_ROOMID.equals(mAttendChatroomList.get(i).roomid)) {
					isExist = true;
					break;
				}
			}
			if (!isExist && mCustomServiceRoom != null) {
				mAttendChatroomList.add(mCustomServiceRoom);
			}
			return mAttendChatroomList;
		} else {
			if (mCustomServiceRoom != null) {
				mAttendChatroomList.add(mCustomServiceRoom);
			}
			return mAttendChatroomList;
		}

	}

	/**
	 * 获取聊天室列表
	 */
	private synchronized void requestChatroomList() {

		ChatroomListRq chatroomListRq = new ChatroomListRq();
		chatroomListRq.page = "0-1";
		chatroomListRq.param = "123456";
		chatroomListRq.channelID = LocalInformation.getChannelId(mActivity);
		chatroomListRq.version =UpdataVersionLogic.mCurrentVersion;
	
		new HttpMessage(mUIHandler, 10029, chatroomListRq);
	}

	/**
	 * 获取已经关注的列表
	 */
	private void requestFriendList() {

		// Without a logged-in user id no friends can be fetched, so the rooms are reported from
		// the current lists right away.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {

			mCallBack.oRoomCallBack(getAttendChatroomList());
			return;
		}

		RequestFriendListRq requestFriendListRq = new RequestFriendListRq();
		requestFriendListRq.userid = mLoginEntity.userid;
		requestFriendListRq.type = mType + "";
		requestFriendListRq.page = mPage + "";
		requestFriendListRq.version =UpdataVersionLogic.mCurrentVersion;
	
		new HttpMessage(mUIHandler, 1012, requestFriendListRq);

	}

	class AttentionChatroomLogic extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// 数据处理
			ArrayList<FriendInfoEntity> friendList = new ArrayList<FriendInfoEntity>();
			for (int i = 0; i < mAttendUserList.size(); i++) {
				// Each entry is tied to the logged-in user's id. mLoginEntity is non-null here
				// because this task only starts from a friend-page reply, and that request is sent
				// only after the login check in requestFriendList passed.
				friendList.add(CommonData.getInstance().friendInfoTransform(mAttendUserList.get(i), mLoginEntity.userid));
			}

			// 保存或更新本地数据
			FriendInfoService friendInfoService = new FriendInfoService();
			friendInfoService.saveFriend(friendList, mType);

			// This runs inside doInBackground, so the callback is called on the background thread
			// after saving, not on the main thread.
			mCallBack.oRoomCallBack(getAttendChatroomList());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
		}
	}

}
