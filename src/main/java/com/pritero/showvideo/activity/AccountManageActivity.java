/*
 * Manages a list of up to five saved accounts and switches the logged-in user. onResume loads the
 * current login, then GetAccountManageLogic reads the saved list in the background, seeding it
 * with the current login when it is empty, and showAccountInfo rebuilds one row per entry. Tapping
 * another account starts a chain: ChageAccountLoginLogic sends a login request, mHandler receives
 * the reply as message 10037, UserLoginLogic logs in and requests user info, and message 10097
 * saves the new user and reloads the list. mAccountEntity carries the chosen account through this
 * whole chain, and mLoginEntity must be set before any task runs or any row is built.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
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

import java.util.ArrayList;

public class AccountManageActivity extends MyAcitvity {
	//标题栏相关
	private TextView titleTextView;
	private Button leftBtn,rightBtn;
	
	private LinearLayout accountinfo_layout;//账号信息显示
	private LinearLayout addaccount_layout;//添加账号
	private TextView addaccount_textview;//账号数量显示
	private TextView addacountdes_textview;//提示描述
	
	private MyDialog mMyDialog;//提示
	
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private AccountManageService mAccountService;
	/**
	 * Holds the result of the last list load. onClick reads it for the five-account limit, so it
	 * stays null until the first load finishes.
	 */
	private ArrayList<AccountManageEntity> mAccountList;
	/**
	 * Holds the account chosen by the last row tap. The login, user info and save steps all read
	 * it, so it must stay unchanged until message 10097 is handled.
	 */
	private AccountManageEntity mAccountEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmanage);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mAccountService = new AccountManageService();//相当于家庭账号
		//初始化
		init();
	}
	
	@Override
	protected void onResume() {
		// Because the list reloads here, it refreshes on return from the add screen and also
		// whenever onResume is called directly after a switch or a delete.
		super.onResume();
		//获取当前登陆账号
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// Every later step compares against or copies from mLoginEntity, so without a stored login
		// the screen closes instead of loading the list.
		if (mLoginEntity == null) {//为空跳出
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		//获取账号列表
		new GetAccountManageLogic().execute();
		
	}
	
	
	public void init () {
		//初始化顶部
		topInit();
		//初始化中部
		centerInit();
		
	}
	
	public void topInit () {
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_accountmanage));
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button)findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
		
	}
	
	private void centerInit () {
		accountinfo_layout = (LinearLayout)findViewById(R.id.accountinfo_layout);
		addaccount_layout = (LinearLayout)findViewById(R.id.addaccount_layout);
		addaccount_layout.setOnClickListener(this);
		
		addaccount_textview = (TextView)findViewById(R.id.addaccount_textview);
		// Shows a count of one out of five until the list load replaces it in showAccountInfo.
		addaccount_textview.setText(String.format(getString(R.string.userinfo_res_broadcasttextcount), "1","5"));
		
		addacountdes_textview = (TextView)findViewById(R.id.addacountdes_textview);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.addaccount_layout:
			// Five is the cap. With 5 saved accounts a toast is shown; with 4 the add screen
			// opens. If the list has not loaded yet, the add screen also opens.
			if (mAccountList != null && mAccountList.size()>=5) {//超过最大数量不能添加
				mMyDialog.getToast(this, getString(R.string.userinfo_res_limitaddaccount));
			}else {
				startActivity(new Intent(this, AddAccountAcitivity.class));
			}
			break;
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	//====================================业务逻辑处理=================================
	/**
	 * 处理消息
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Codes 10037 and 10097 are the ids handed to HttpMessage for the login and user info
			// requests, and each carries its response as the "result" parcelable. Codes 1 and 2
			// open and close the progress dialog, so background tasks can drive it through this
			// handler.
			switch (msg.what) {
			case 10037://账号登陆
				ValidateLoginRs mValidateLoginRs = (ValidateLoginRs)msg.getData().getParcelable("result");
				// With no response, or with result "0", the switch stops here, so the progress
				// dialog opened in ChageAccountLoginLogic is closed. For "0" the toast shows the
				// server's own msg.
				if (mValidateLoginRs == null) {//切换不成功
					mMyDialog.getToast(AccountManageActivity.this, getString(R.string.userinfo_res_accountchangefail));
					mMyDialog.closeProgressDialog(null);
				}else {
					// Result "1" is a successful login. Unless the device is blacklisted, the
					// chain continues with UserLoginLogic, which leads to message 10097.
					if ("0".equals(mValidateLoginRs.result)) {//切换不成功
						mMyDialog.getToast(AccountManageActivity.this, mValidateLoginRs.msg);
						mMyDialog.closeProgressDialog(null);
					}else if ("1".equals(mValidateLoginRs.result)) {//切换成功
						//放一个判断黑名单的逻辑
						if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.isblack) && "1".equals(mValidateLoginRs.key.isblack)) {
							// For a blacklisted device (key.isblack is "1"), the toast shows
							// first, then a separate thread waits one second so the toast can be
							// seen before the whole app exits.
							mMyDialog.getToast(AccountManageActivity.this, "设备无法使用!!!");
							new Thread(){
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									//退出
									CommonData.exitApp(AccountManageActivity.this);
								}
							}.start();
						}else {
							//成功登陆获取用户信息
							new UserLoginLogic().execute();
						}
					}
				}
				break;
			case 10097://获取用户信息
				GetUserInfoRs userInfoRs = (GetUserInfoRs)msg.getData().getParcelable("result");
				// Any outcome other than result "1" with at least one entry only shows a network
				// error. The progress dialog is closed after the branches in every case.
				if (userInfoRs == null || "0".equals(userInfoRs.result)) {
					mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_network));
				} else if ("1".equals(userInfoRs.result)){
					if (userInfoRs.list.size() > 0) {
						// Only the first entry is used. userTransform takes the userid and
						// password from the chosen saved account, not from the response.
						UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
						LoginEntity loginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity, mAccountEntity.userid, mAccountEntity.password);
						//保存用户信息到数据库并更新显示
						mLoginService.saveOrUpdateLoginInfo(loginEntity);
						//读取历史消息
						UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(AccountManageActivity.this, loginEntity, null);
						
						// The static callback is only invoked when it is set, so this screen still
						// works without it.
						if (GroupFragmentMainActivity.mCallback != null) {
							GroupFragmentMainActivity.mCallback.commonCallback(true, "2", null);//修改底部头像
						}
						
						//保存到家庭账号
						mAccountService.updateLoginStatu();
						// updateLoginStatu runs before this entry is marked "1" and saved. The
						// saved account is then refreshed from the new login, so its row shows the
						// current name, levels, avatar and group.
						mAccountEntity.islogin = "1";
						mAccountEntity.aglevel = loginEntity.aglevel;
						mAccountEntity.headiconurl = loginEntity.headiconurl;
						mAccountEntity.agname = loginEntity.agname;
						mAccountEntity.agshortname = loginEntity.agshortname;
						mAccountEntity.agtype = loginEntity.agtype;
						mAccountEntity.groupid = loginEntity.groupid;
						mAccountEntity.richeslevel = loginEntity.richeslevel;
						mAccountEntity.role = loginEntity.role;
						mAccountEntity.talentlevel = loginEntity.talentlevel;
						mAccountEntity.username = loginEntity.username;
						mAccountService.saveOrUpdateLoginInfo(mAccountEntity);
						//提示切换成功,刷新家庭账号列表
						mMyDialog.getToast(AccountManageActivity.this, getString(R.string.userinfo_res_accountchangesuccess));
						// Calling onResume directly reloads the login and the account list, so the
						// check mark moves to the new account.
						onResume();
					}else {
						mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_network));
					}
				} else{
					mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_network));
				}
				
				mMyDialog.closeProgressDialog(null);
				break;
			case 1:
				mMyDialog.getProgressDialog(AccountManageActivity.this);
				break;
			case 2:
				mMyDialog.closeProgressDialog(null);
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well after this
			// callback.
			return false;
		}
	});
	
	//run==获取用户信息
	private void getUserinfo () {
		// Without a chosen account, or with an empty userid, no request is sent and no 10097
		// message follows.
		if (mAccountEntity != null && !KOStringUtil.getInstance().isNull(mAccountEntity.userid)) {
			GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
			mGetUserInfoRq.userid = mAccountEntity.userid;
			mGetUserInfoRq.friendid = "-1";
			mGetUserInfoRq.type = "1";
			mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetUserInfoRq.channelID = LocalInformation.getChannelId(this);
			
			// This method is called from UserLoginLogic's background thread; the response arrives
			// in mHandler as message 10097.
			new HttpMessage(mHandler, 10097, mGetUserInfoRq);
		}
	}
	
	//run==账号登陆
	private void validateLoginRq (AccountManageEntity mEntity) {
		// Builds the login request for the chosen account from its stored userid and password plus
		// device details. Nothing is sent when the entity or its userid is empty. The reply comes
		// back as message 10037.
		if (mEntity != null && !TextUtils.isEmpty(mEntity.userid)) {
			PhoneInformationUtil mPhoneInformationUtil = PhoneInformationUtil.getInstance(this);
			ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
			
			mValidateLoginRq.userid = mEntity.userid;//账号
			mValidateLoginRq.deviceid = LocalInformation.getUdid(this);//随机udid
			mValidateLoginRq.imei = mPhoneInformationUtil.getIMEI();//手机IMEI
			mValidateLoginRq.imsi = mPhoneInformationUtil.getIMSI();//手机IMSI
			mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;
			mValidateLoginRq.channelID = LocalInformation.getChannelId(this);
			mValidateLoginRq.password = mEntity.password;//密码
			mValidateLoginRq.pbrand = mPhoneInformationUtil.getPhoneBaseInfo();//手机制造商
	    	
	    	new HttpMessage(mHandler, 10037, mValidateLoginRq);
		}
	}
	
	//方法==显示账号列表
	public void showAccountInfo (ArrayList<AccountManageEntity> list) {
		// All rows are removed and rebuilt on every call, so repeated reloads never stack
		// duplicate rows.
		if (list != null && list.size() > 0) {//已有账号
			accountinfo_layout.removeAllViews();
			for(int i = 0; i < list.size(); i++){
				// Each row's listeners capture their own final entity, so a tap or long press acts
				// on that row's account even after later rows are built.
				final AccountManageEntity entity = list.get(i);
				View mAccountInfoView = LayoutInflater.from(this).inflate(R.layout.accountmanage_list_show_item, null);
				mAccountInfoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//切换当前账号登陆
						mAccountEntity = entity;
						// The tapped account is stored first because every later step of the
						// switch reads mAccountEntity.
						new ChageAccountLoginLogic().execute(entity);
					}
				});
				
				//长按事件
				mAccountInfoView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						String[] items = new String[]{getString(R.string.message_res_msg_delete)};//操作选项
				        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {//操作选项的事件
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				                //删除
				                mAccountService.deleteById(entity.userid);
				                onResume();//刷新显示列表
				            }
				        };
				        // The menu has one option, delete. Choosing it removes the account by
				        // userid and reloads the list through onResume. Returning true keeps the
				        // long press from also counting as a tap.
				        mMyDialog.getAlertDialogList(AccountManageActivity.this, items,listener);
						return true;
					}
				});
				final ImageView userinfo_header_imageview = (ImageView)mAccountInfoView.findViewById(R.id.userinfo_header_imageview);
				if(!TextUtils.isEmpty(entity.headiconurl)){//头像显示
					mImageLoader.displayImage(entity.headiconurl, userinfo_header_imageview, mOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						@Override
						public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// On success the bitmap is cleared and the loaded image is set as the
							// background, the same way the default avatar is set.
							userinfo_header_imageview.setImageBitmap(null);
							userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}else{
					userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
				}
				//用户名
				TextView userinfo_username_textview = (TextView)mAccountInfoView.findViewById(R.id.userinfo_username_textview);
				userinfo_username_textview.setText(entity.username);
				//账号
				TextView userinfo_userid_textview = (TextView)mAccountInfoView.findViewById(R.id.userinfo_userid_textview);
				userinfo_userid_textview.setText("ID："+entity.userid);
				//财富等级
				ImageView userinfo_level01_imageview = (ImageView)mAccountInfoView.findViewById(R.id.userinfo_level01_imageview);
				userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richeslevel));
				//才艺等级
				ImageView userinfo_level02_imageview = (ImageView)mAccountInfoView.findViewById(R.id.userinfo_level02_imageview);
				userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
				
				//显示战团简称
				View aglevel_view = mAccountInfoView.findViewById(R.id.aglevel_view);
				ImageView armygroup_aglevel_imageview = (ImageView)mAccountInfoView.findViewById(R.id.armygroup_aglevel_imageview);
				TextView armygroup_shortname_textview = (TextView)mAccountInfoView.findViewById(R.id.armygroup_shortname_textview);

				// The group badge row is shown only when the account has a group id. ArmyGroupUtil
				// fills its image and short name from the type, level and short name.
				if (!TextUtils.isEmpty(entity.groupid)) {//显示战团
					aglevel_view.setVisibility(View.VISIBLE);
					//获取战团简称显示
					ArmyGroupUtil.getInstance().setAGShortName(this, armygroup_aglevel_imageview, armygroup_shortname_textview, entity.agtype, entity.aglevel, entity.agshortname);
				}else {
					aglevel_view.setVisibility(View.GONE);
				}
				
				//是否选中当前登陆账号
				ImageView accountselect_imageview = (ImageView)mAccountInfoView.findViewById(R.id.accountselect_imageview);
				// The check mark appears only on the row whose userid equals the current login's.
				// mLoginEntity is set in onResume before the list loads.
				if (entity != null && !TextUtils.isEmpty(entity.userid)) {
					if (entity.userid.equals(mLoginEntity.userid)) {
						accountselect_imageview.setVisibility(View.VISIBLE);
					}else {
						accountselect_imageview.setVisibility(View.GONE);
					}
				}else {
					accountselect_imageview.setVisibility(View.GONE);
				}
				
				accountinfo_layout.addView(mAccountInfoView);
			}
			
			// The count fills the list size and the cap of five into the format. For example, two
			// accounts give size 2 and cap 5 and switch the hint to tap-to-switch, while a single
			// account keeps the add-more hint.
			addaccount_textview.setText(String.format(getString(R.string.userinfo_res_broadcasttextcount), list.size(),"5"));
			
			if (list.size() > 1) {//提示切换
				addacountdes_textview.setText(getString(R.string.userinfo_res_clickchangeaccount));
			}else {//提示添加多个账号
				addacountdes_textview.setText(getString(R.string.userinfo_res_addaccountdes));
			}
			
		}else {//没有账号
			// For an empty or null list, the count shows zero of five and the rows are cleared;
			// the hint text is left unchanged.
			addaccount_textview.setText(String.format(getString(R.string.userinfo_res_broadcasttextcount), "0","5"));
			accountinfo_layout.removeAllViews();
		}
	}
	
	//设置默认账号
	private AccountManageEntity setDefaultAccount () {
		// Copies the current login into a saved-account entry marked as logged in. It needs
		// mLoginEntity, which onResume checks before the load task starts.
		AccountManageEntity entity = new AccountManageEntity();
		
		entity.userid = mLoginEntity.userid;
		entity.password = mLoginEntity.password;
		entity.username = mLoginEntity.username;
		entity.talentlevel = mLoginEntity.talentlevel;
		entity.richeslevel = mLoginEntity.richeslevel;
		entity.role = mLoginEntity.role;
		entity.headiconurl = mLoginEntity.headiconurl;
		entity.groupid = mLoginEntity.groupid;
		entity.aglevel = mLoginEntity.aglevel;
		entity.agname = mLoginEntity.agname;
		entity.agtype = mLoginEntity.agtype;
		entity.agshortname = mLoginEntity.agshortname;
		entity.islogin = "1";//是否当前登陆账号
		
		return entity;
	}
	
	
	//==================================异步操作=======================================
	
	//任务，获取所有家庭账号列表
	class GetAccountManageLogic extends AsyncTask<Void,Void,ArrayList<AccountManageEntity>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<AccountManageEntity> doInBackground(Void... params) {
			// Runs on a background thread and replaces the shared mAccountList; the old list is
			// emptied first.
			if (mAccountList != null) {
				mAccountList.removeAll(mAccountList);
			}
			mAccountList = mAccountService.getAccountManageList();
			
			// After this block the list is never null or empty. When storage has no accounts, the
			// current login is added and saved, so the first visit shows one account.
			if (mAccountList == null || mAccountList!= null && mAccountList.size() <= 0) {
				if (mAccountList == null) 
					mAccountList = new ArrayList<AccountManageEntity>();
				AccountManageEntity entity = setDefaultAccount();
				mAccountList.add(entity);
				//保存当前账号到总表
				mAccountService.saveOrUpdateLoginInfo(entity);
			}
			
			return mAccountList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<AccountManageEntity> result) {
			super.onPostExecute(result);
			//显示账号列表
			showAccountInfo(result);
		}

	}
	
	//任务，切换当前账号登陆
	class ChageAccountLoginLogic extends AsyncTask<AccountManageEntity,Void,String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(AccountManageEntity... params) {
			AccountManageEntity mEntity = params[0];
			String result = null;
			if (mEntity != null) {
				if (!TextUtils.isEmpty(mEntity.userid)) {
					// Tapping the account already in use returns "1", and onPostExecute does
					// nothing. A different account returns null because its outcome arrives
					// through mHandler instead.
					if (mEntity.userid.equals(mLoginEntity.userid)) {//选中的是当前账号
						result = "1";
					}else {//切换不同账号登陆
						// Message 1 opens the progress dialog on the UI thread. The XMPP
						// connection is dropped and the thread pauses 100 ms before the new login
						// request is sent.
						mHandler.sendEmptyMessage(1);
						//断开socket
						CommonData.getInstance().disConnectXMPP();
						//睡100毫秒
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {}
						//进行切换账号登陆
						validateLoginRq (mEntity);
					}
				}else {//帐号信息没有
					result = "0";
				}
			}else {
				result = "0";
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only "0", meaning a missing entity or userid, gives a toast here.
			if ("0".equals(result)) {//账号信息错误
				mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_res_exception));
			}else if ("1".equals(result)) {//当前正在使用这账号
				
			}
			
		}
	}
	
	
	/**
	 * Runs the final background step of a switch, after a successful 10037 reply.
	 */
	class UserLoginLogic extends AsyncTask<Void,Void,String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			String result = null;
			
			if (mAccountEntity != null) {
				// Logs in with the chosen account's userid and password, clears local data with
				// clearDB(false), requests user info for message 10097, then stops the separate
				// chatroom service.
				result = RqLogic.getInstance().sendLogin(getApplicationContext(), mAccountEntity.userid, mAccountEntity.password);
				
				//清空本地数据
				CommonData.getInstance().clearDB(false);
				
				//获取用户信息
				getUserinfo();
				
				//停止独立聊天室服务
				Intent intent = new Intent(AccountManageActivity.this, ChatroomSeparateService.class);
				stopService(intent);
				
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}
	
	
}
