/*
 * Builds and shows a list of conversations: at most one system-notice row, one personal-notice row
 * and one group-chat row, then one row per private-chat friend. Each sub-list is read by
 * ChatAnnalTask on a background thread and handed to the adapter on the UI thread.
 * setOnResumeLogic rereads the login record, switches between the logged-in list and the
 * logged-out panel, and starts a reload. MessageManageLogic's callback and the static mCallback
 * can each trigger a reload as well. Long-pressing a notice or private-chat row offers a delete,
 * which ends in another reload through onResume.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.ChatRecordAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.DeleteMessageRq;
import com.pritero.showvideo.http.entity.DeleteMessageRs;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.List;

public class MainMessageActivity extends MyMainAcitvity implements AdapterView.OnItemLongClickListener {
	
	/**
	 * Static hook that other screens can call to request a refresh; it is set in onCreate and
	 * cleared in onDestroy, and only a true isSuccess triggers setOnResumeLogic.
	 */
	public static UyiCommonCallBack mCallback = null;
	
	private TextView titleTextView;
	
	private Button leftBtn, rightBtn;
	
	private ListView mListView;
	
	/**
	 * The same list object is handed to the adapter in showChatLists and is only cleared and
	 * refilled afterwards, never reassigned.
	 */
	private ArrayList<ChatRecordListEntity> mChatRecordList;
	
	/**
	 * Scratch row that the background task overwrites for each entry it builds; each value is then
	 * added to that task's own list.
	 */
	private ChatRecordListEntity mChatRecordEntity;
	
	private ChatRecordService mChatRecordService;
	
	private FriendInfoService mFriendInfoService;
	
	private AGChatrecordService mAGChatrecordService;
	
	private ChatRecordAdapter mAdapter;
	
	/**
	 * Passed unchanged to the adapter; nothing in this class changes it.
	 */
	private boolean isEdit = true;
	
	private LoginEntity mLoginEntity = null;
	
	/**
	 * Null whenever no user is logged in; ChatAnnalTask reads it to decide whether to query
	 * anything at all.
	 */
	private String userid = null;
	
	private TextView nodata = null;
	
	private ScrollView myinfo_unlogin_scrollview = null;

	private Button user_reg_submit = null, user_login = null;

	private RelativeLayout addView = null;
	
	private LinearLayout loading_layout = null;
	
	private MessageManageLogic mMessageManageLogic = null;
	
	private MyDialog mMyDialog = null;
	
	private SharePreferenceSave mSave = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		mChatRecordService = new ChatRecordService();
		mFriendInfoService = new FriendInfoService();
		mAGChatrecordService = new AGChatrecordService();
		mMessageManageLogic = new MessageManageLogic(this);
		mMyDialog = MyDialog.getInstance();
		mSave = SharePreferenceSave.getInstance(this);

		// Whenever MessageManageLogic reports back, the list is reloaded on the UI thread;
		// isSuccess is ignored, so a failed run also reloads.
		mMessageManageLogic.setCallback(new UyiCommonCallBack(){
			@Override
			public void commonCallback(final boolean isSuccess,final String successDes,final String failReason) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						new ChatAnnalTask().execute();						
					}
				});
				
			}});
		
		// Reads the login record up front so userid is set before the first reload;
		// setOnResumeLogic refreshes it again on every resume.
		if(DB_CommonData.getLoginInfo(MainMessageActivity.this) != null && DB_CommonData.getLoginInfo(MainMessageActivity.this).userid != null) {
			userid = DB_CommonData.getLoginInfo(MainMessageActivity.this).userid;
		}
		
		mCallback = new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isSuccess) {
							setOnResumeLogic();
						}

					}
				});

			}
		};
		
		// Must run before onResume, because setOnResumeLogic and the task's onPostExecute use the
		// views that init looks up.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The login entity is refreshed first so that runUYIMessageLogic receives the current one;
		// its callback starts another ChatAnnalTask, so one resume can reload the list twice.
		setOnResumeLogic();
		
		mMessageManageLogic.runUYIMessageLogic(mLoginEntity);
	}

	private void setOnResumeLogic() {
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// With no login or an empty userid, userid becomes null and the task returns an empty
		// list.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			userid = null;
			addView.setVisibility(View.GONE);
			myinfo_unlogin_scrollview.setVisibility(View.VISIBLE);

		} else {
			userid = mLoginEntity.userid;
			addView.setVisibility(View.VISIBLE);
			myinfo_unlogin_scrollview.setVisibility(View.GONE);
		}	
		
		new ChatAnnalTask().execute();
	}
	
	public void init() {
		topInit();
		
		centerInit();
		
		showChatLists();
	}
	
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.main_act_bottom_tab_search_gp));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	private void centerInit() {
		myinfo_unlogin_scrollview = (ScrollView) findViewById(R.id.myinfo_unlogin_scrollview);
		addView = (RelativeLayout) findViewById(R.id.addView);
		user_reg_submit = (Button) findViewById(R.id.user_reg_submit);
		// The activity itself is registered as the click listener; onClick below routes these two
		// buttons.
		user_reg_submit.setOnClickListener(this);
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		nodata = (TextView) findViewById(R.id.nodata);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
	}
	
	private void showChatLists() {
		mListView = (ListView) findViewById(R.id.listView);
		if(mChatRecordList == null) {
			mChatRecordList = new ArrayList<ChatRecordListEntity>();
		}

		// The adapter is created with the initially empty list, and later loads fill it through
		// onPostExecute.
		mAdapter = new ChatRecordAdapter(this,mChatRecordList,mImageLoader,isEdit);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setDivider(null);
		// The loading indicator stays visible until the first ChatAnnalTask finishes.
		loading_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the rows in a fixed order: type 1 system notice, type 2 personal notice, type 4 group
	 * chat, then type 5 private chats. It reads userid and mLoginEntity as they are when
	 * doInBackground runs.
	 */
	class ChatAnnalTask extends AsyncTask<Void, Void, ArrayList<ChatRecordListEntity> > {
		@Override
		protected ArrayList<ChatRecordListEntity>  doInBackground(Void... params) {
			ArrayList<ChatRecordListEntity>  tmpChatRecordList = new ArrayList<ChatRecordListEntity>();
			
			if(userid != null) {
				// Becomes false once any row reports unread messages; at the end it decides which
				// flag is sent to GroupFragmentMainActivity.
				boolean isMsgCountZero = true;
				// 1、查询系统消息
				List<MessageEntityRs> mSysMessageList = mMessageManageLogic.getMessageList("1",1);
				// A page of one message is requested, and only its first entry is kept as the
				// preview. The row also needs the "savesystemnotice" preference to be "1".
				if(mSysMessageList != null && mSysMessageList.size() > 0 && isShowMessage("savesystemnotice")) {
					MessageEntityRs mMessageEntityRs = mSysMessageList.get(0);
					mChatRecordEntity = new ChatRecordListEntity();
					mChatRecordEntity.mType = "1";
					mChatRecordEntity.mSystemMessageEntity = mMessageEntityRs;
					mChatRecordEntity.mMsg_count = mMessageManageLogic.getUnreadByType("1");
					if(mChatRecordEntity.mMsg_count > 0) {
						isMsgCountZero = false;
					}
					tmpChatRecordList.add(mChatRecordEntity);
				}
				
				// 2、查询个人通知消息
				List<MessageEntityRs> mPersonNoticeMessageList = mMessageManageLogic.getMessageList("2",1);
				if(mPersonNoticeMessageList != null && mPersonNoticeMessageList.size() > 0 && isShowMessage("savepersonnotice")) {
					MessageEntityRs mMessageEntityRs = mPersonNoticeMessageList.get(0);
					mChatRecordEntity = new ChatRecordListEntity();
					mChatRecordEntity.mType = "2";
					mChatRecordEntity.mPersonNoticeMessageEntity = mMessageEntityRs;
					mChatRecordEntity.mMsg_count = mMessageManageLogic.getUnreadByType("2");
					if(mChatRecordEntity.mMsg_count > 0) {
						isMsgCountZero = false;
					}
					tmpChatRecordList.add(mChatRecordEntity);
				}
				
				//3、查询群聊天信息
				if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid) && isShowMessage("saveaggroup")) {
					mChatRecordEntity = new ChatRecordListEntity();
					mChatRecordEntity.mType = "4";
					List<AGChatrecordEntity> mAGChatrecordEntity = mAGChatrecordService.getListAGChat(mLoginEntity.groupid);
					if(mAGChatrecordEntity != null && mAGChatrecordEntity.size() > 0) {
						AGChatrecordEntity entity = mAGChatrecordEntity.get(0);
						entity.agname = mLoginEntity.agname;
						entity.agheadiconurl = mLoginEntity.agheadiconurl;
						mChatRecordEntity.mAGChatrecordEntity = entity;
						mChatRecordEntity.mMsg_count = mAGChatrecordService.getUnreadCount(mLoginEntity.groupid);
						if(mChatRecordEntity.mMsg_count > 0) {
							isMsgCountZero = false;
						}
					}else {
						AGChatrecordEntity entity = new AGChatrecordEntity();
						entity.groupid = mLoginEntity.groupid;
						entity.agname = mLoginEntity.agname;
						entity.agheadiconurl = mLoginEntity.agheadiconurl;
						entity.systemtime = System.currentTimeMillis()+"";
						mChatRecordEntity.mAGChatrecordEntity = entity;
					}
					
					tmpChatRecordList.add(mChatRecordEntity);
				}
				
				//5、查询私聊数据
				List<ChatRecordEntity> friendChatRecordList = mChatRecordService.getListChatAnnal(userid);
				// A null result skips this whole section, while an empty one simply adds no rows.
				if(friendChatRecordList != null && isShowMessage("savepersionmessages")) {
					for(ChatRecordEntity chatEntity : friendChatRecordList) {
						mChatRecordEntity = new ChatRecordListEntity();
						FriendInfoEntity entity =  mFriendInfoService.getFriendInfo(chatEntity.friendId);
						// Chat records whose friend has no stored info or an empty userid are
						// dropped from the list.
						if(entity != null && !TextUtils.isEmpty(entity.userid)) {
							mChatRecordEntity.mType = "5";
							mChatRecordEntity.mFriendInfoEntity = entity;
							// The grouped query's row is not the newest one on this SQLite; take the newest.
							mChatRecordEntity.mLastChatRecord = mChatRecordService.getListByFriendIdAnnal(chatEntity.friendId, 1, 1, userid, "").get(0);
							// This unread count decides the row's badge and also feeds
							// isMsgCountZero.
							mChatRecordEntity.mMsg_count = mChatRecordService.getUnreadCount(chatEntity.friendId,userid);
							if(mChatRecordEntity.mMsg_count > 0) {
								isMsgCountZero = false;
							}
							if(entity != null){
								tmpChatRecordList.add(mChatRecordEntity);
							}
						}
					}
				}
				
				// Called from the background thread: true means at least one row has unread
				// messages. For example, a system row with 2 unread sends true, "1"; all counts at
				// 0 send false, "1".
				if(GroupFragmentMainActivity.mCallback != null){
                    if(isMsgCountZero){
                        GroupFragmentMainActivity.mCallback.commonCallback(false,"1",null);
                    }else{
                        GroupFragmentMainActivity.mCallback.commonCallback(true,"1",null);
                    }
                }
				
			}
			return tmpChatRecordList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<ChatRecordListEntity>  result) {
			// An empty result clears the rows already shown and displays the "no data" text.
			if(result != null && result.size() > 0) {
				// A non-empty result hides the no-data text and replaces the adapter's rows. A
				// second refresh follows 500 ms later through handler message 3.
				setDataShow(false);
				if(mAdapter != null) {
					mChatRecordList.clear();
					mChatRecordList.addAll(result);
					mAdapter.notifyDataSetChanged();
					mHandler.sendEmptyMessageDelayed(3, 500);
				}
			}else {
				mChatRecordList.clear();
				if(mAdapter != null)
					mAdapter.notifyDataSetChanged();
				setDataShow(true);
			}
			// Hidden in both branches, so the spinner from showChatLists disappears after the
			// first load even if that load was empty.
			loading_layout.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Picks the target screen by mType. Rows "1" and "2" open the same message list with the
		// type as an extra, "4" opens the group chat, and "5" passes the friend's userid.
		if("1".equals(mChatRecordList.get(position).mType)) {
			Intent intent = new Intent(MainMessageActivity.this, UyiMessageListActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		}else if("2".equals(mChatRecordList.get(position).mType)) {
			Intent intent = new Intent(MainMessageActivity.this, UyiMessageListActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		}else if("4".equals(mChatRecordList.get(position).mType)) {
			Intent intent = new Intent(MainMessageActivity.this, UyiAGChattingActivity.class);
			startActivity(intent);
		}else if("5".equals(mChatRecordList.get(position).mType)) {
			Intent intent = new Intent(MainMessageActivity.this, UyiChattingActivity.class);
			intent.putExtra("friendid", mChatRecordList.get(position).mFriendInfoEntity.userid);
			startActivity(intent);
		}
		
	}
	
	private void setDataShow(boolean isNodata) {
		if(isNodata) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(getResources().getString(R.string.message_res_noexistchatrecord));
		}else {
			nodata.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the register and login buttons of the
		// logged-out panel are handled here.
		super.onClick(v);
		switch(v.getId()) {
		case R.id.user_reg_submit:{
			Intent intent = new Intent(getApplicationContext(), RegActivity.class);
			intent.putExtra("LoginActivity","LoginActivity");
			startActivity(intent);
			break;}
		case R.id.user_login:
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(loginIntent);
			break;
		}

	}
	
	/**
	 * 调取清除接口
	 */
	private void requestDeleteMessage() {
		// Message 2 shows the progress dialog before the request is sent. The response comes back
		// to mHandler as what 10082, where the dialog is closed.
		mHandler.sendEmptyMessage(2);
		DeleteMessageRq mDeleteMessageRq = new DeleteMessageRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mDeleteMessageRq.userid = mLoginEntity.userid;
		}else{
			// Without a logged-in user the request carries "-1" as userid; pid is always sent as
			// "-100".
			mDeleteMessageRq.userid = "-1";
		}
		mDeleteMessageRq.pid = "-100";
		mDeleteMessageRq.version = UpdataVersionLogic.mCurrentVersion;
		mDeleteMessageRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10082,mDeleteMessageRq);
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true at the end consumes the long press, so no item click follows it.
		final ChatRecordListEntity chatRecordListEntity = mChatRecordList.get(position);
		// Rows of type "1" and "4" get no menu. Every other type except "3", in practice the
		// private-chat rows, gets the local delete menu.
		if("1".equals(chatRecordListEntity.mType)) {
			
		}else if("2".equals(chatRecordListEntity.mType)) { //通知消息有删除
			mMyDialog.getAlertDialogList(MainMessageActivity.this,
					new String[] {getString(R.string.message_res_delete)},
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestDeleteMessage();
						}
					});
			
		}else if("4".equals(chatRecordListEntity.mType)) {
			
		}else if(!"3".equals(chatRecordListEntity.mType)) { //私信有删除
			mMyDialog.getAlertDialogList(MainMessageActivity.this,
					new String[] {getString(R.string.message_res_delete)},
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes this friend's stored chat records locally, keyed by
							// friend_id and the current userid, then reloads the list through
							// onResume.
							mChatRecordService.delete(chatRecordListEntity.mFriendInfoEntity.friend_id,userid);
							onResume();
						}
					});
			
		}
		
		return true;
	}
	
	/**
	 * The handler is created while the activity is being constructed on the main thread, so every
	 * case here runs on the UI thread, including HTTP replies.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				// Case 1 hides the keyboard, using leftBtn as the anchor view, before it shows the
				// progress dialog.
				SystemControllerUtil.getInstance(MainMessageActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(MainMessageActivity.this, null);
				break;
			case 2:
				mMyDialog.getProgressDialog(MainMessageActivity.this, null);
				break;
			case 3:
				if(mAdapter != null)
					mAdapter.notifyDataSetChanged();
				break;
				
			// A null result shows a generic server-failure toast, and "0" shows the server's own
			// message. "1" deletes the locally stored type-2 messages and reloads through
			// onResume.
			case 10082:
				final Bundle DeleteMessageRsBundle = msg.getData();
				DeleteMessageRs mDeleteMessageRs = (DeleteMessageRs)DeleteMessageRsBundle.getParcelable("result");
				if(mDeleteMessageRs == null) {
					mMyDialog.getToast(MainMessageActivity.this, 
							getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else if("0".equals(mDeleteMessageRs.result)) { //失败
					mMyDialog.getToast(MainMessageActivity.this, 
							mDeleteMessageRs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if("1".equals(mDeleteMessageRs.result)) { //成功
					if(mMessageManageLogic != null) {
						mMessageManageLogic.deleteMessageByType("2");
					}
					onResume();
				}
				// Runs after every branch, so the dialog is also closed when result is neither "0"
				// nor "1".
				mMyDialog.closeProgressDialog(null);
				break;
			}
			return false;
		}
		
	});
	
	/**
	 * Returns true only when the preference stored under the given key is exactly "1". A value of
	 * "0", an empty or null value, any other value, or a key not listed here all give false. For
	 * example, "savepersonnotice" stored as "1" lets the personal-notice row appear.
	 */
	private boolean isShowMessage(String type) {
		boolean isShow = false;
		if("savepersionmessages".equals(type)) {
			String mPersonMessage = mSave.getParameterSharePreference("savepersionmessages");  //保存设置的推送消息
			if(!KOStringUtil.getInstance().isNull(mPersonMessage)) {
				if("1".equals(mPersonMessage)) {//开
					isShow = true;
				}else if("0".equals(mPersonMessage)) { //关
					isShow = false;
				}
			}else {
				isShow = false;
			}
		}else if("savepersonnotice".equals(type)) {
			String mPersonNotice = mSave.getParameterSharePreference("savepersonnotice");  //保存设置的推送动态
			if(!KOStringUtil.getInstance().isNull(mPersonNotice)) {
				if("1".equals(mPersonNotice)) {//开
					isShow = true;
				}else if("0".equals(mPersonNotice)) { //关
					isShow = false;
				}
			}else {
				isShow = false;
			}
			
		}else if("saveaggroup".equals(type)) {
			String mAGGroup = mSave.getParameterSharePreference("saveaggroup");  //保存设置的推送AG群
			if(!KOStringUtil.getInstance().isNull(mAGGroup)) {
				if("1".equals(mAGGroup)) {//开
					isShow = true;
				}else if("0".equals(mAGGroup)) { //关
					isShow = false;
				}
			}else {
				isShow = false;
			}
		}else if("savesystemnotice".equals(type)) {
			String mSystemNotice = mSave.getParameterSharePreference("savesystemnotice");  //保存设置的推送系统通知
			if(!KOStringUtil.getInstance().isNull(mSystemNotice)) {
				if("1".equals(mSystemNotice)) {//开
					isShow = true;
				}else if("0".equals(mSystemNotice)) { //关
					isShow = false;
				}
			}else {
				isShow = false;
			}
		}
		
		return isShow;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static hook means later refresh requests from other screens find null and
		// no longer reach this destroyed activity.
		if(mCallback != null){
			mCallback = null;
		}
	}
}
