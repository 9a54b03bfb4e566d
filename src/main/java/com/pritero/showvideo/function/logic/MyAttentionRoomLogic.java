/*
 * Loads the chat-room list and derives from it the followed-anchor, legion-occupied and
 * recently-browsed room lists for the pages named by the PAGE_STYLE_ constants. The constructor
 * builds a main-looper Handler and requests all rooms. Each reply arrives under a message code
 * (10029, 1012 or 10081); followed users and occupied rooms are then fetched page by page until a
 * page comes back empty. Every list, the login entity and the callback are static, so the latest
 * instance's callback receives all results. The static getters can rebuild a list from those
 * caches at any time.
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
import com.pritero.showvide.db.service.RecentlyReadService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetOccRoomListEntity;
import com.pritero.showvideo.http.entity.GetOccRoomListRq;
import com.pritero.showvideo.http.entity.GetOccRoomListRs;
import com.pritero.showvideo.http.entity.RequestFriendListRq;
import com.pritero.showvideo.http.entity.UserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注房间 数据相关处理
 */
public class MyAttentionRoomLogic {

	/**
	 * 分页显示  我的关注 和 访问记录
	 */
	public MyAttentionRoomLogic(Activity activity,MyAttentionCallBack callback ,int requestDataType){
		
		this.mActivity = activity;
		
		// Static, so constructing a second instance redirects every later callback, including
		// replies to requests the first instance made.
		MyAttentionRoomLogic.mCallBack = callback;
		
		// Read once per construction into a static field; the request builders and
		// getBrowseRecordList all read this copy.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		
		// Created only once and shared by all instances through the static field.
		if(mRecentlyReadService == null){
			mRecentlyReadService = new RecentlyReadService();
		}
		
		this.mRequestDataType = requestDataType;
		
		// Bound to the main looper, so the reply branches below and the callbacks they fire run on
		// the UI thread.
		mUIHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Reply to requestAllChatroomList; only a "1" result with a non-empty list
				// replaces the cached rooms and restarts the dependent fetches.
				case 10029:
					//所有房间列表更新
					ChatroomRs allChatroomRs = msg.getData().getParcelable("result");
					if(allChatroomRs!=null&&"1".equals(allChatroomRs.result)){
						ArrayList<ChatroomRsEntity> allChatroomRsList = allChatroomRs.list;
						if(allChatroomRsList!=null&&allChatroomRsList.size()>0){
							// removeAll on itself empties the list in place, so the public static
							// list object stays the same while its contents change.
							mAllChatroomRsList.removeAll(mAllChatroomRsList);
							mAllChatroomRsList.addAll(allChatroomRsList);
							
							switch (mRequestDataType) {
							// The user lists are cleared before paging restarts so pages are not
							// appended twice. Browse records are read from local storage, so that
							// callback fires at once while the other two wait for their replies.
							case PAGE_STYLE_ALL:
								/*重新加载分页 刷新持续刷新需要*/
								mMyAttendList.clear();
								mArmyOccupyList.clear();
								mBrowseRecordList.clear();
								requestFriendList();
								requestArmyOccupyList();
								if(mCallBack!=null){
									mCallBack.browseRecordCallBack(getBrowseRecordList(false));

								}
								break;
							case PAGE_STYLE_ARMY_OCCUPY:		
								/*重新加载分页 刷新持续刷新需要*/
								mArmyOccupyList.clear();
								requestArmyOccupyList();
								break;

							case PAGE_STYLE_BROWSE_RECORD:
								/*重新加载分页 刷新持续刷新需要*/
								mBrowseRecordList.clear();
								if(mCallBack!=null){
									mCallBack.browseRecordCallBack(getBrowseRecordList(false));
								}
								break;

							case PAGE_STYLE_MYATTENTION:
								/*重新加载分页 刷新持续刷新需要*/
								mMyAttendList.clear();
								requestFriendList();
								break;
							default:
								break;
							}
							// Skips the fallback switch below; the followed and occupied results
							// are delivered later by the 1012 and 10081 branches.
							return false;
						}
					}
					
					// Reached when the reply is missing, not "1", or has no rooms. The callbacks
					// are then served from whatever the cached lists still hold.
					switch (mRequestDataType) {
					case PAGE_STYLE_ALL:
						mCallBack.myAttentionCallBack(getMyAttendChatroomMap());
						if(mCallBack!=null){
							mCallBack.browseRecordCallBack(getBrowseRecordList(false));
						}
						mCallBack.armyOccupyCallBack(getArmyOccupyChatroomList());
						break;
					case PAGE_STYLE_ARMY_OCCUPY:										
						mCallBack.armyOccupyCallBack(getArmyOccupyChatroomList());
						break;

					case PAGE_STYLE_BROWSE_RECORD:
						if(mCallBack!=null){
							mCallBack.browseRecordCallBack(getBrowseRecordList(false));
						}
						break;

					case PAGE_STYLE_MYATTENTION:
						mCallBack.myAttentionAllCallBack(getMyAttendAllChatroomList());
						break;
					default:
						break;
					}
	
					break;
					
				// One page of followed users. Each non-empty page is appended and the next page is
				// requested, so paging ends at the first empty, missing or failed page.
				case 1012:
					UserInfoRs mUserInfoRs = msg.getData().getParcelable("result");
					{
						if (mUserInfoRs != null && "1".equals(mUserInfoRs.result)) {
							
							if(mUserInfoRs.list!=null){
								int mUserInfoLen = mUserInfoRs.list.size();
								// Incremented before the size check, so an empty page also
								// advances the counter.
								mRequestFriendsListPage++;
								if(mUserInfoLen>0){
									mMyAttendList.addAll(mUserInfoRs.list);
									requestFriendList();
								}else{

									// An empty page ends paging. The background task stores the
									// gathered users and reports the followed rooms.
									new AttentionChatroomLogic().execute();
								}
							}else{

								new AttentionChatroomLogic().execute();
							}
						}else{

							// A failed reply also ends paging, keeping the pages gathered so far.
							new AttentionChatroomLogic().execute();
						}
					}
					break;				
				// One page of legion-occupied rooms, handled like the followed-user pages.
				case 10081:
					//军团占领房间列表
					GetOccRoomListRs  mGetOccRoomListRs = msg.getData().getParcelable("result");
					if(mGetOccRoomListRs!=null){
						// "0" is treated as no data and reports the list built from pages already
						// gathered.
						if("0".equals(mGetOccRoomListRs.result)){
							mCallBack.armyOccupyCallBack(getArmyOccupyChatroomList());
						}else
						if("1".equals(mGetOccRoomListRs.result)){
							// With pages 1 and 2 holding entries and page 3 empty, two more
							// requests go out and the callback fires after page 3.
							if(mGetOccRoomListRs.list.size()>0){
								mRequestArmyOccupyPages++;
								mArmyOccupyList.addAll(mGetOccRoomListRs.list);
								requestArmyOccupyList();
							}else{
								mCallBack.armyOccupyCallBack(getArmyOccupyChatroomList());
							}
						}
					}else{
						mCallBack.armyOccupyCallBack(getArmyOccupyChatroomList());
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// Starts the whole chain; every other request is triggered from the 10029 reply.
		requestAllChatroomList();
	}
	
	
	
	private static LoginEntity mLoginEntity;
	private Activity mActivity;
	private Handler mUIHandler;
	private static MyAttentionCallBack mCallBack = null;
	/**
	 * PAGE_STYLE_ALL uses myAttentionCallBack, browseRecordCallBack and armyOccupyCallBack; each
	 * other style uses the one method for its page.
	 */
	public interface MyAttentionCallBack {
		void myAttentionCallBack(Map<String, Object> chatroomMap);
		void myAttentionAllCallBack(ArrayList<ChatroomRsEntity> chatroomList);
		void armyOccupyCallBack(ArrayList<ChatroomRsEntity> armyoccupyChatroomList);
		void browseRecordCallBack(List<ChatroomRsEntity> browseRecordChatroomList);
	}
	
	
	/**
	 * Both counters start at 1 and are only ever incremented in this code. A refresh on the same
	 * instance therefore continues from the page already reached.
	 */
	private int mRequestFriendsListPage = 1;//请求关注房间列表的分页  加载分页用到
	private int mRequestArmyOccupyPages = 1;//请求军团占领房间列表的分页  加载分页用到
	private int mRequestDataType = 0;//请求数据类型 我的关注 访问记录 军团占领房间等等分类
	/**
	 * Sent as the friend-list request type and passed to saveFriend.
	 */
	private int mType = 1;//我的关注
	/**
	 * The four styles are consecutive values 1001 to 1004 and select the branches in the handler
	 * and the request methods.
	 */
	public static final int PAGE_STYLE_ALL = 1001;//请求所有数据
	public static final int PAGE_STYLE_MYATTENTION = PAGE_STYLE_ALL + 1;//加载我的关注页面
	public static final int PAGE_STYLE_BROWSE_RECORD = PAGE_STYLE_ALL + 2;//加载访问记录页面
	public static final int PAGE_STYLE_ARMY_OCCUPY= PAGE_STYLE_ALL + 3;//军团占领的房间页
	
	/**所有房间集合*/
	public static ArrayList<ChatroomRsEntity> mAllChatroomRsList = new ArrayList<ChatroomRsEntity>();
	/**好友列表*/
	private static ArrayList<UserInfoRsEntity> mMyAttendList = new ArrayList<UserInfoRsEntity>();
	/**访问房间列表*/
	private static List<ChatroomRsEntity> mBrowseRecordList = new ArrayList<ChatroomRsEntity>();
	/**军团占领房间列表*/
	public static ArrayList<GetOccRoomListEntity> mArmyOccupyList = new ArrayList<GetOccRoomListEntity>();
	
	/**
	 * 返回我的关注房间列表(最多3个关注房间及客服房间)和关注房间总数
	 * @return
	 */
	public static Map<String,Object> getMyAttendChatroomMap() {
		
		// Builds at most three followed rooms plus the customer-service room, and reports the
		// total followed-room count under "count".
		ArrayList<ChatroomRsEntity> mAttendChatroomList = new ArrayList<ChatroomRsEntity>(); 
		
		ChatroomRsEntity mCustomServiceRoom = null;
		
		if(mAllChatroomRsList!=null){
			int allRoomSize= mAllChatroomRsList.size();
			if(allRoomSize>0){
				for (int i = 0; i < allRoomSize; i++) {
					/**客服房间*/
					if(ConstantUtil.KEY_CUSTOMSERVICE_ROOMID.equals(mAllChatroomRsList.get(i).roomid)){
						
						// Only the first room with the customer-service id is kept.
						mCustomServiceRoom = mAllChatroomRsList.get(i);
						break;
					}
				}
			}
		}
		
		int mAllChatroomSize = mAllChatroomRsList.size();
		//我关注的人的数量
		int mAttendUserSize = mMyAttendList.size();
		//我的关注
		int mAttendSize = 0;
		
		// Checks every room against every followed user in room order. A room whose owner appears
		// twice in the followed list is counted and added twice.
		if(mAllChatroomSize>0&&mAttendUserSize>0){
			l1:
			for (int i = 0; i < mAllChatroomSize; i++) {
				for (int j = 0; j < mAttendUserSize; j++) {
					try {
						if(mAllChatroomRsList.get(i).userid.equals(mMyAttendList.get(j).userid)){
							
							// mAttendSize still counts matches past three. With five matches, only
							// the first three rooms are added.
							if(++mAttendSize<=3){
								
								mAttendChatroomList.add(mAllChatroomRsList.get(i));
							}
							
							
						}
					} catch (Exception e) {
						// Any exception, such as a room with a null userid, stops both loops and
						// keeps the rooms matched so far.
						break l1;
					}
				}
			}
		}
		
		
		boolean isExist  = false;
		int currentRoomSize= mAttendChatroomList.size();
		if(currentRoomSize>0){
			for (int i = 0; i < currentRoomSize; i++) {
				if(ConstantUtil.KEY_CUSTOMSERVICE_ROOMID.equals(mAttendChatroomList.get(i).roomid)){
					
					isExist = true;
					break;
				}
			}
			
			// The customer-service room is appended last unless it was already matched, so the
			// list can hold four rooms.
			if(!isExist&&mCustomServiceRoom!=null){
				mAttendChatroomList.add(mCustomServiceRoom);
			}
			
		}else{
			
			if(mCustomServiceRoom!=null){
				mAttendChatroomList.add(mCustomServiceRoom);
			}
		}
		
		//我的关注房间数
		int count = getMyAttendAllChatroomList().size();
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("list", mAttendChatroomList);
		map.put("count", count);

		return map;
	}
	
	/**
	 * 返回我的关注房间列表
	 * @return
	 */
	public static ArrayList<ChatroomRsEntity> getMyAttendAllChatroomList() {
		// Same matching and customer-service rules as getMyAttendChatroomMap, without the
		// three-room limit.
		ArrayList<ChatroomRsEntity> mAttendChatroomList = new ArrayList<ChatroomRsEntity>(); 
		
		ChatroomRsEntity mCustomServiceRoom = null;
		
		if(mAllChatroomRsList!=null){
			int allRoomSize= mAllChatroomRsList.size();
			if(allRoomSize>0){
				for (int i = 0; i < allRoomSize; i++) {
					/**客服房间*/
					if(ConstantUtil.KEY_CUSTOMSERVICE_ROOMID.equals(mAllChatroomRsList.get(i).roomid)){
						
						mCustomServiceRoom = mAllChatroomRsList.get(i);
						break;
					}
				}
			}
		}
		
		int mAllChatroomSize = mAllChatroomRsList.size();
		//我关注的人的数量
		int mAttendUserSize = mMyAttendList.size();
		if(mAllChatroomSize>0&&mAttendUserSize>0){
			l1:
			for (int i = 0; i < mAllChatroomSize; i++) {
				for (int j = 0; j < mAttendUserSize; j++) {
					try {
						if(mAllChatroomRsList.get(i).userid.equals(mMyAttendList.get(j).userid)){
					
							mAttendChatroomList.add(mAllChatroomRsList.get(i));
						}
					} catch (Exception e) {
						// An exception here likewise ends matching with a partial list.
						break l1;
					}
				}
			}
		}
		
		boolean isExist  = false;
		int currentRoomSize= mAttendChatroomList.size();
		if(currentRoomSize>0){
			for (int i = 0; i < currentRoomSize; i++) {
				if(ConstantUtil.KEY_CUSTOMSERVICE_ROOMID.equals(mAttendChatroomList.get(i).roomid)){
					
					isExist = true;
					break;
				}
			}
			
			if(!isExist&&mCustomServiceRoom!=null){
				mAttendChatroomList.add(mCustomServiceRoom);
			}
			
		}else{
			
			if(mCustomServiceRoom!=null){
				mAttendChatroomList.add(mCustomServiceRoom);
			}
		}


		return mAttendChatroomList;
	}
	
	/**
	 * 返回军团占领房间列表
	 * @return
	 */
	public static ArrayList<ChatroomRsEntity>  getArmyOccupyChatroomList(){
		// Keeps each cached room whose roomid appears among the occupied entries; the result
		// follows the order of the all-room list.
		ArrayList<ChatroomRsEntity> mArmyOccupyChatroomList = new ArrayList<ChatroomRsEntity>(); 
		//军团占领房间的数量
		int mAttendUserSize = mArmyOccupyList.size();
		int mAllChatroomSize = mAllChatroomRsList.size();
		if(mAllChatroomSize>0&&mAttendUserSize>0){
			l1:
			for (int i = 0; i < mAllChatroomSize; i++) {
				for (int j = 0; j < mAttendUserSize; j++) {
					try {
						// A room is added once per occupied entry with its roomid, so duplicate
						// entries duplicate the room.
						if(mAllChatroomRsList.get(i).roomid.equals(mArmyOccupyList.get(j).roomid)){
							
							mArmyOccupyChatroomList.add(mAllChatroomRsList.get(i));
						}
					} catch (Exception e) {
						break l1;
					}
				}
			}
		}
		return mArmyOccupyChatroomList;
	}
	
	/**
	 * Shared by every instance and by the static getters.
	 */
	static RecentlyReadService mRecentlyReadService ;

	
	/**
	 * 返回本地保存的访问最近列表
	 * @return
	 */

	public static List<ChatroomRsEntity> getBrowseRecordList(boolean isPatternOnline){
		// Returns a new list each call; the static mBrowseRecordList is replaced with the records
		// freshly read from storage.
		List<ChatroomRsEntity> list = new ArrayList<ChatroomRsEntity>();
		mBrowseRecordList.clear();
		//未登录时使用-1当做userid存储访问记录 用户ID不可能为负数
		if(mLoginEntity!=null&&!"".equals(mLoginEntity.userid)){
			mBrowseRecordList = mRecentlyReadService.getChatroomRsEntityByID(mLoginEntity.userid,1);
			
		}else{
			//-1未登录
			mBrowseRecordList = mRecentlyReadService.getChatroomRsEntityByID("-1", 1);
		}
		
		// Returns an empty list when either no rooms are cached or no records are stored.
		if(mAllChatroomRsList.size()>0&&mBrowseRecordList.size()>0){
			// Any exception is swallowed, and the records collected so far are returned.
			try {
				boolean isOnline = false;
				// True keeps only records whose room is in the cached list. A record is added once
				// per matching cached room.
				if(isPatternOnline){
					for (int i = 0; i < mBrowseRecordList.size(); i++) {
						for (int j = 0; j < mAllChatroomRsList.size(); j++) {
							if(mAllChatroomRsList.get(j).roomid.equals(mBrowseRecordList.get(i).roomid)){
								list.add(mBrowseRecordList.get(i));
							}
						}
					}
				}else{
                          //在线
					ArrayList<ChatroomRsEntity> luxianOnlineList = new ArrayList<ChatroomRsEntity>();
					//不在线
					ArrayList<ChatroomRsEntity> luxianUnOnlineList = new ArrayList<ChatroomRsEntity>();
					// False keeps every record: rooms present in the cached list come first, the
					// rest after, each group in stored order.
					for (int i = 0; i < mBrowseRecordList.size(); i++) {
						isOnline = false;
						for (int j = 0; j < mAllChatroomRsList.size(); j++) {
							if(mAllChatroomRsList.get(j).roomid.equals(mBrowseRecordList.get(i).roomid)){
								isOnline = true;
							}
						}
						
						if(isOnline){
							luxianOnlineList.add(mBrowseRecordList.get(i));
						}else{
							// Writes into the record entity itself; "-1" in count is how an absent
							// room is marked for callers.
							mBrowseRecordList.get(i).count = "-1";
							luxianUnOnlineList.add(mBrowseRecordList.get(i));
						}
					}
					if(luxianOnlineList.size()>0){
						list.addAll(luxianOnlineList);
					}
					

					if(luxianUnOnlineList.size()>0){
						list.addAll(luxianUnOnlineList);
					}
					
					
				}
			} catch (Exception e) {
			}
		}
		
		return list;
	}

	/**
	 * Runs when friend paging ends. It persists the followed users and reports the followed rooms.
	 */
	class AttentionChatroomLogic extends AsyncTask<Void, Void, Void> {

		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<FriendInfoEntity> friendList = new ArrayList<FriendInfoEntity>();
			
			for (int i = 0; i < mMyAttendList.size(); i++) 
			{
				// Each followed user is converted together with the logged-in userid.
				friendList.add(CommonData.getInstance().friendInfoTransform(mMyAttendList.get(i), mLoginEntity.userid));
			}
			
			// Saves the whole gathered list under the mType value.
			new FriendInfoService().saveFriend(friendList, mType);
			
	
			// doInBackground runs on the AsyncTask worker thread, so these two callbacks are not
			// on the UI thread, unlike the handler's.
			if(mCallBack != null && mRequestDataType != 0)
			{
				switch (mRequestDataType) {
				case PAGE_STYLE_ALL:
					mCallBack.myAttentionCallBack(getMyAttendChatroomMap());
					break;
				case PAGE_STYLE_MYATTENTION:
					mCallBack.myAttentionAllCallBack(getMyAttendAllChatroomList());
					break;
				
				default:
					break;
				}
			}
			
			return null;
		}
	}	
	
	
	/**
	 * 请求所有的房间列表数据
	 */
	private synchronized void requestAllChatroomList() {
		ChatroomListRq chatroomListRq = new ChatroomListRq();
		// "0-1" requests the first page only; later refreshes send the same request.
		chatroomListRq.page = "0-1";// 第一次请求数据
		chatroomListRq.param ="123456";
		chatroomListRq.channelID = LocalInformation.getChannelId(mActivity);
		chatroomListRq.version = UpdataVersionLogic.mCurrentVersion;
		// The reply is handled in the handler under code 10029.
		new HttpMessage(mUIHandler, 10029, chatroomListRq);
	}
	
	/**
	 * 我关注的主播列表
	 */
	private void requestFriendList() {

		// Users are fetched only when logged in. Otherwise the callbacks fire at once from the
		// cached lists, so the followed list holds at most the customer-service room.
		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.userid)) {

			RequestFriendListRq requestFriendListRq = new RequestFriendListRq();
			requestFriendListRq.userid = mLoginEntity.userid;
			requestFriendListRq.type = mType+"";
			// Sends the current page counter, which the 1012 branch advances after each reply.
			requestFriendListRq.page = mRequestFriendsListPage+"";
			requestFriendListRq.version = UpdataVersionLogic.mCurrentVersion;
			new HttpMessage(mUIHandler, 1012,
					requestFriendListRq);
		}else{
			if(mCallBack != null && mRequestDataType != 0)
			{
				switch (mRequestDataType) {
				case PAGE_STYLE_ALL:
					mCallBack.myAttentionCallBack(getMyAttendChatroomMap());
					break;
				case PAGE_STYLE_MYATTENTION:
					mCallBack.myAttentionAllCallBack(getMyAttendAllChatroomList());
					break;
				
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 军团占领房间列表
	 */
	private void requestArmyOccupyList(){

		// Requires a logged-in userid. Without one, the callback is served from the cached list.
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			GetOccRoomListRq  mGetOccRoomListRq =new GetOccRoomListRq();
			mGetOccRoomListRq.page =mRequestArmyOccupyPages+"";
			if (mLoginEntity != null
					&& !TextUtils.isEmpty(mLoginEntity.userid)) {
				
				mGetOccRoomListRq.userid =mLoginEntity.userid;
			}else{
				
				mGetOccRoomListRq.userid ="-1";
			}
			// Also sends the login entity's groupid.
			mGetOccRoomListRq.groupid =mLoginEntity.groupid;
			mGetOccRoomListRq.channelID = LocalInformation.getChannelId(mActivity.getApplicationContext());
			mGetOccRoomListRq.version = UpdataVersionLogic.mCurrentVersion;
			// The reply is handled in the handler under code 10081.
			new HttpMessage(mUIHandler, 10081,
					mGetOccRoomListRq);
		}else{
			
			// Without a login, no request is made and the list built from the cached occupied
			// entries is reported.
			if(mCallBack != null){
				mCallBack.armyOccupyCallBack(getArmyOccupyChatroomList());
				
			}
		}
	}
	
}
