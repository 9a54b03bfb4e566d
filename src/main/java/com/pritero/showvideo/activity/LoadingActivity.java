/*
 * Shows an animated splash screen while the app opens its database, fills in default notification
 * and gift preferences, and starts background work for the saved login. With a stored user id it
 * sends a login check, a chat blacklist request, message handling and a gift list request. Replies
 * come back through one Handler keyed by request code. A login check that passes leads to a server
 * login and then a user info request, which saves the refreshed profile. Whatever the replies, a
 * delayed message opens GroupFragmentMainActivity after two seconds unless the activity has been
 * destroyed.
 */
package com.pritero.showvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.huabo.video.activity.R;
import com.umeng.message.PushAgent;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GetChatBlackListRq;
import com.pritero.showvideo.http.entity.GetChatBlackListRs;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.UpdateVersion;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.ArrayList;

public class LoadingActivity extends MyAcitvity{
	/**
	 * Set in onDestroy so that the delayed launch message does not start the main screen after
	 * this activity is gone.
	 */
	private boolean isExit = false;

	private MyApplication myApplication;
	private SharePreferenceSave mSave;

	private ImageView loadingImg;

	private LoginService loginService;
	private FriendInfoService friendInfoService;
	private String mDeviceID;
	private LoginEntity mLoginEntity;
	/**
	 * Frame animation taken from the loading image's background; init must run before
	 * displayAnimation uses it.
	 */
	private AnimationDrawable mAnimationDrawable;
	private MyDialog mMyDialog;

	/**
	 * The order matters: services and preferences are created before init and initDB, and the
	 * steps that read or write data run only when the database opened.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

	
		TelephonyManager telephonyManager = (TelephonyManager) 
				getSystemService(Context.TELEPHONY_SERVICE);
	

		loginService = new LoginService();
		friendInfoService = new FriendInfoService();
		myApplication = (MyApplication) getApplication();
		mSave = SharePreferenceSave.getInstance(this);
		mMyDialog = MyDialog.getInstance();

		// Fetches the animation drawable here; it is started later from onWindowFocusChanged, not
		// in onCreate.
		init();
		getDisplaySize();
		// When initDB fails the activity has already called finish, so no preferences, requests or
		// delayed launch are set up; the push agent below is still enabled.
		if(initDB()){
			String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
			// Each default is written only when the key has no value, so a user's choice survives
			// later launches; for example a missing roomgiftspecial becomes "0" and the other keys
			// below become "1".
			if(KOStringUtil.getInstance().isNull(mRoomSettingStatus)){	
				mSave.saveOnlyParameters("roomgiftspecial", "0");
			}	

			String mMessageSoundTip = mSave.getParameterSharePreference("KEY_MESSAGESOUNDNOTICE");
			if(KOStringUtil.getInstance().isNull(mMessageSoundTip)){
				mSave.saveOnlyParameters("KEY_MESSAGESOUNDNOTICE", "1");
			}
		

			String mPeronMessageShow = mSave.getParameterSharePreference("savepersionmessages");
			if(KOStringUtil.getInstance().isNull(mPeronMessageShow)){
				mSave.saveOnlyParameters("savepersionmessages", "1");
			}	
			
			String mPersonNotice = mSave.getParameterSharePreference("savepersonnotice");
			if(KOStringUtil.getInstance().isNull(mPersonNotice)){
				mSave.saveOnlyParameters("savepersonnotice", "1");
			}
			
			String mAGGroup = mSave.getParameterSharePreference("saveaggroup");
			if(KOStringUtil.getInstance().isNull(mAGGroup)){
				mSave.saveOnlyParameters("saveaggroup", "1");
			}
			
			String mSystemNotice = mSave.getParameterSharePreference("savesystemnotice");
			if(KOStringUtil.getInstance().isNull(mSystemNotice)){
				mSave.saveOnlyParameters("savesystemnotice", "1");
			}
			
			//礼物播报默认打开
			String mGSendbroadcast = mSave.getParameterSharePreference("giftissendbroadcast");
			if(KOStringUtil.getInstance().isNull(mGSendbroadcast)){
				mSave.saveOnlyParameters("giftissendbroadcast", "1");
			}

			// Read first because the login check, blacklist and user info requests all send this
			// version.
			UpdataVersionLogic.mCurrentVersion = new UpdateVersion(this).getVersionName();
			// May return null or an entity without userid; each request method below checks this
			// and sends nothing in that case.
			mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
			// Also posts the delayed message 1 that opens the main screen, so the launch is
			// scheduled even with no saved login.
			validateLoginRq();
			requestGetBlackList();
			new MessageManageLogic(this).runUYIMessageLogic(mLoginEntity);
			new UyiRequestGiftList(this).execute(mLoginEntity);
		}
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();

	}


	/**
	 * Uses the entity passed in rather than the field; it is called from UserLoginLogic's
	 * background thread after the login call, and its reply arrives on the handler as code 10097.
	 */
	private void getUserinfo(LoginEntity mLoginEntity){
		if(mLoginEntity == null || KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
			return;
		}
		GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
		mGetUserInfoRq.userid = mLoginEntity.userid;
		// friendid "-1" with type "1" is the form this request takes for the logged-in user's own
		// profile here.
		mGetUserInfoRq.friendid = "-1";
		mGetUserInfoRq.type = "1";
		mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetUserInfoRq.channelID = LocalInformation.getChannelId(this);

		new HttpMessage(handler, 10097, mGetUserInfoRq);

	}

	private void init(){
		loadingImg = (ImageView) findViewById(R.id.loading);

		// The animation resource is set as the background so that getBackground returns it as an
		// AnimationDrawable.
		loadingImg.setBackgroundResource(R.anim.loading);
		mAnimationDrawable = (AnimationDrawable) loadingImg.getBackground();


	}

	/**
	 * Runs on both gaining and losing focus, so the animation is restarted each time focus
	 * changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		displayAnimation();
		super.onWindowFocusChanged(hasFocus);
	}

	private void displayAnimation() {

		new Thread() {

			public void run() {
				Looper.prepare();
				super.run();
				try {
					// AnimationDrawable.start does nothing while the animation is running, so a
					// running animation is stopped first to let start take effect.
					if (mAnimationDrawable.isRunning()) {
						mAnimationDrawable.stop();
					}
					mAnimationDrawable.start();
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}.start();
	}



	/**
	 * 初始化数据库
	 */
	private boolean initDB(){
		// Returns true only if the shared helper was created and opened without throwing; on
		// failure the activity finishes and shows a toast.
		boolean flag = false;
		try {
			// Stores the helper in DB_CommonData.myDB, a static field that other database code can
			// reach.
			DB_CommonData.myDB = MyDbHelper.getInstance(LoadingActivity.this);
			DB_CommonData.myDB.open();
			flag = true;
		} catch (Exception e) {
			finish();
			MyDialog.getInstance().getToast(this, "数据初始化失败，请重新启动软件！");
			e.printStackTrace();
		}
		return flag;
	}

	private void getDisplaySize(){
		// Measures only when displayWidth is absent; for example a 1080 by 1920 screen saves 1080
		// and 1920 once, and later launches keep those values.
		if(!SharePreferenceSave.getInstance(this).isExistKeyValue("displayWidth")){
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;  // 屏幕宽度（像素）
			int height = metric.heightPixels;  // 屏幕高度（像素）
			SharePreferenceSave.getInstance(this).saveOnlyIntegerParameters(
					"displayWidth", width);
			SharePreferenceSave.getInstance(this).saveOnlyIntegerParameters(
					"displayHeight", height);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExit = true;
	}

	/**
	 * The reply arrives on the handler as code 1027.
	 */
	private void requestGetBlackList(){
		if(mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)){
			return;
		}
		GetChatBlackListRq mGetChatBlackListRq = new GetChatBlackListRq();
		mGetChatBlackListRq.userid = mLoginEntity.userid;
		mGetChatBlackListRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(handler, 1027, mGetChatBlackListRq);
	}

	private void validateLoginRq(){
		// Sends the check only when a user id is stored; it carries device ids, IMEI, IMSI, brand
		// info and the stored password, and its reply is code 10037.
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			PhoneInformationUtil mPhoneInformationUtil = PhoneInformationUtil.getInstance(this);
			ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
			mValidateLoginRq.userid = mLoginEntity.userid;
			mValidateLoginRq.deviceid = LocalInformation.getUdid(this);
			mValidateLoginRq.imei = mPhoneInformationUtil.getIMEI();
			mValidateLoginRq.imsi = mPhoneInformationUtil.getIMSI();
			mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;
			mValidateLoginRq.channelID = LocalInformation.getChannelId(this);
			mValidateLoginRq.password = mLoginEntity.password;
			mValidateLoginRq.pbrand = mPhoneInformationUtil.getPhoneBaseInfo();

			new HttpMessage(handler, 10037, mValidateLoginRq);
		}

		// 延时进入主界面
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so every
	 * message here, including HttpMessage replies, runs on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// If the activity was destroyed within the 2000 ms delay, the main screen is not
				// opened.
				if(!isExit){
					Intent i = new Intent(LoadingActivity.this,GroupFragmentMainActivity.class);
					startActivity(i);
					finish();
				}
				break;
			case 1027:
				GetChatBlackListRs getChatBlackListRs = msg.getData().getParcelable("result");
				// Only a result of "1" saves the list; "0", any other value or a null reply does
				// nothing.
				if(getChatBlackListRs != null && !"0".equals(getChatBlackListRs.result) && "1".equals(getChatBlackListRs.result)){
					// Database writes run on a new thread to keep them off the main thread.
					new Thread(){
						@Override
						public void run() {
							if(mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)){
								return;
							}
							ArrayList<UserInfoRsEntity> blackLists = getChatBlackListRs.list;
							if(blackLists != null && blackLists.size() > 0){
								FriendInfoEntity friendInfoEntity;
								for(int i = 0; i < blackLists.size(); i++){
									// An existing friend record is reused; only a user not yet
									// stored is converted from the reply entry.
									friendInfoEntity = friendInfoService.getFriendInfo(blackLists.get(i).userid);
									if(friendInfoEntity == null){
										friendInfoEntity = CommonData.getInstance().friendInfoTransform(blackLists.get(i), mLoginEntity.userid);
									}
									// Every listed user is saved with -1, including users already
									// present.
									friendInfoService.saveSingleFriendInfo(friendInfoEntity, -1);
								}
							}

						}
					}.start();

				}
				break;
			case 10037://校验登录状态接口回调
				ValidateLoginRs mValidateLoginRs = msg.getData().getParcelable("result");
				// A null reply, such as a failed request, still goes on to log in with the stored
				// entity.
				if(mValidateLoginRs == null){
					new UserLoginLogic().execute(mLoginEntity);
				}else{
					if("0".equals(mValidateLoginRs.result)){//校验不通过,重新登录
						// Sleeps 2100 ms, 100 ms past the 2000 ms launch delay, before sending "3"
						// to the main screen callback; if that callback is still null nothing is
						// sent.
						new Thread(){
							@Override
							public void run() {
								try {
									Thread.sleep(2100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if( GroupFragmentMainActivity.mCallback != null){
									GroupFragmentMainActivity.mCallback.commonCallback(true, "3", null);
								}
							}
						}.start();

					}else if("1".equals(mValidateLoginRs.result)){//校验通过

						//key.isblack = 1 该设备号无法登录
						if(mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.isblack) && "1".equals(mValidateLoginRs.key.isblack) ){
							// A device flagged with isblack "1" gets a toast and, after a one
							// second sleep, the app exits instead of logging in.
							mMyDialog.getToast(LoadingActivity.this, "设备无法使用!!!");
							new Thread(){
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									CommonData.exitApp(LoadingActivity.this);
								}
							}.start();


						}else{
							// A passed check with any other isblack value logs in, which then asks
							// for the user info.
							new UserLoginLogic().execute(mLoginEntity);
						}

					}
				}
				break;
			case 10097:
				GetUserInfoRs mGetUserInfoRs = msg.getData().getParcelable("result");
				// Requires result "1"; the first list entry is then merged with the stored user id
				// and password, which stay empty strings if no user id is stored.
				if(mGetUserInfoRs != null && "1".equals(mGetUserInfoRs.result)){
					String userid = "";
					String password = "";
					if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						userid = mLoginEntity.userid;
						password = mLoginEntity.password;
					}
					if(mGetUserInfoRs.list.size() > 0){
						UserInfoRsEntity mUserInfoRsEntity = mGetUserInfoRs.list.get(0);
						// Saving the converted entity refreshes the stored login, and the
						// application flag records that user info was fetched.
						LoginEntity loginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity,userid,password);
						loginService.saveOrUpdateLoginInfo(loginEntity);
						myApplication.setGetUserInfo(true);
						UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(LoadingActivity.this,loginEntity,null);
						// Tells the main screen with code "2" when it has already registered its
						// callback.
						if( GroupFragmentMainActivity.mCallback != null ){
							GroupFragmentMainActivity.mCallback.commonCallback(true, "2", null);
						}				
					}
				}
				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * Logs in on a background thread and then sends the user info request; the login result string
	 * comes back to onPostExecute on the main thread.
	 */
	class UserLoginLogic extends AsyncTask<LoginEntity, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(LoginEntity... params) {
			LoginEntity loginEntity = params[0];
			String result = null;
			if(loginEntity != null){
				// The login result is read in onPostExecute as "login_ok" or "login_fail";
				// getUserinfo is called whatever the login result was.
				result = RqLogic.getInstance().sendLogin(getApplicationContext(),loginEntity.userid, loginEntity.password);
				getUserinfo(loginEntity);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result, from a null entity or from sendLogin, skips all handling.
			if(result != null){
				if(result == "login_ok"){

					if(XmppManager.getInstance().getConnection() != null){
						if(XmppManager.getInstance().getConnection().isAuthenticated()){

						}
					}
				}else if(result.equals("login_fail")){

				}
				super.onPostExecute(result);
			}
		}

	}

}
