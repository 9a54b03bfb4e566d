/*
 * Settings screen that switches between a logged-in and a logged-out layout and opens the
 * individual setting screens. onCreate wires every row and button to this activity's onClick.
 * onResume reloads the stored login info each time the screen returns, so the account name,
 * binding state, stealth state and login or logout controls match it. onClick uses the loginEntity
 * read by the latest onResume to decide whether a screen opens or a login toast appears. Logging
 * out goes through a confirmation dialog, clears state partly on the UI thread and partly on a
 * worker thread, then calls onResume again to redraw.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.tencent.tauth.Tencent;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.SharePreferenceSave;

public class MainSeetingActivity extends MyMainAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;

	private LinearLayout setting_accountmanage_layout;
	private LinearLayout setting_modifypassword_layout;
	private LinearLayout setting_phonebinding_layout;
	private LinearLayout setting_msgsetting_layout;
	private LinearLayout setting_roomsetting_layout;
	private LinearLayout setting_aboutme_layout;
	private Button setting_exit_button;
	private Button user_reg_submit;
	private Button user_login;
	// 未登录时展示，注册和登录
	private LinearLayout setting_login_layout;

	// 帐户名称
	private TextView accountname_textview;
	// 绑定的邮箱
	private TextView phonebinding_textview;
	//当前的版本号
	private TextView current_version_textview;
	/* 登陆信息 */
	private LoginEntity loginEntity = null;
	//隐身状态
	private TextView stealthstatus_textview;
	//是否有新版本
	private ImageView newversion_imageview;
	// MyDialog
	private MyDialog mMyDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.setActivity(this);
		
		// Held as a field because the logout callback later shows and closes its progress dialog
		// through it.
		mMyDialog = MyDialog.getInstance();
		init();
	}

	public void init() {
		this.topInit();
		this.centerInit();
	}

	public void topInit() {

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView
				.setText(this.getString(R.string.system_setting_res_settingemail));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		// 帐号设置
		setting_accountmanage_layout = (LinearLayout) findViewById(R.id.setting_accountmanage_layout);
		setting_accountmanage_layout.setOnClickListener(this);
		accountname_textview = (TextView) findViewById(R.id.accountname_textview);
		// 修改密码
		setting_modifypassword_layout = (LinearLayout) findViewById(R.id.setting_modifypassword_layout);
		setting_modifypassword_layout.setOnClickListener(this);

		// 手机绑定
		setting_phonebinding_layout = (LinearLayout) findViewById(R.id.setting_phonebinding_layout);
		setting_phonebinding_layout.setOnClickListener(this);
		// 绑定邮箱
		phonebinding_textview = (TextView) findViewById(R.id.phonebinding_textview);

		// 消息设置
		setting_msgsetting_layout = (LinearLayout) findViewById(R.id.setting_msgsetting_layout);
		setting_msgsetting_layout.setOnClickListener(this);

		// 房间设置
		setting_roomsetting_layout = (LinearLayout) findViewById(R.id.setting_roomsetting_layout);
		setting_roomsetting_layout.setOnClickListener(this);
		stealthstatus_textview = (TextView) findViewById(R.id.stealthstatus_textview);

		// 关于UYI
		setting_aboutme_layout = (LinearLayout) findViewById(R.id.setting_aboutme_layout);
		setting_aboutme_layout.setOnClickListener(this);

		// 退出登录
		setting_exit_button = (Button) findViewById(R.id.setting_exit_button);
		setting_exit_button.setOnClickListener(this);

		// 注册
		user_reg_submit = (Button) findViewById(R.id.user_reg_submit);
		user_reg_submit.setOnClickListener(this);
		// 登录
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		// 当前版本
		current_version_textview = (TextView) findViewById(R.id.current_version_textview);
		//是否有新版本
		newversion_imageview = (ImageView) findViewById(R.id.newversion_imageview);
		// The static flag on UpdataVersionLogic is read only once at creation, so a later change
		// to it is not reflected until the activity is created again.
		if (UpdataVersionLogic.isNewVersion) {
			newversion_imageview.setVisibility(View.VISIBLE);
		} else {
			newversion_imageview.setVisibility(View.GONE);
		}

		// The current version is prefixed with "V" and formatted into the placeholder of the
		// resource text.
		current_version_textview.setText(String.format(getString(R.string.system_setting_res_currentversion), "V"+UpdataVersionLogic.mCurrentVersion));
		//功能区
		setting_login_layout = (LinearLayout) findViewById(R.id.setting_login_layout);
		setting_login_layout.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume rather than onCreate so that returning from login, registration or the
		// logout flow picks up the new state.
		loginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (loginEntity != null) {
			// An empty or null username blanks the field, so a name set on an earlier resume does
			// not stay visible.
			if (!TextUtils.isEmpty(loginEntity.username)) {
				accountname_textview.setText(loginEntity.username);
			} else {
				accountname_textview.setText("");
			}

			// Any non-empty isbangemail value counts as bound; an empty or null value shows the
			// not-bound text in red.
			if (!TextUtils.isEmpty(loginEntity.isbangemail)) {
				phonebinding_textview
						.setText(getString(R.string.system_setting_res_areadybingphone));
				phonebinding_textview.setTextColor(getResources()
						.getColorStateList(R.color.ue_myinfo_address_color));
			} else {
				phonebinding_textview
						.setText(getString(R.string.system_setting_res_nobingphone));
				phonebinding_textview.setTextColor(getResources()
						.getColorStateList(R.color.red));
			}
			setting_login_layout.setVisibility(View.GONE);
			setting_exit_button.setVisibility(View.VISIBLE);

			// "0".equals also copes with a null isonstealth, which falls into the stealth text
			// like any value other than "0".
			if ("0".equals(loginEntity.isonstealth)) {
				stealthstatus_textview.setText(this
						.getString(R.string.chatroom_res_online));
			} else {
				stealthstatus_textview.setText(this
						.getString(R.string.chatroom_res_stealth));
			}

		} else {
			// Logged out: show the register and login area, hide the exit button and reset the
			// binding text to the red not-bound state, undoing what the logged-in branch set.
			accountname_textview.setText("");
			setting_login_layout.setVisibility(View.VISIBLE);
			setting_exit_button.setVisibility(View.GONE);
			phonebinding_textview
					.setText(getString(R.string.system_setting_res_nobingphone));
			phonebinding_textview.setTextColor(getResources()
					.getColorStateList(R.color.red));
			// Only this branch sets these two rows; the logged-in branch leaves their visibility
			// as it was.
			setting_modifypassword_layout.setVisibility(View.VISIBLE);
			setting_phonebinding_layout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		/* 注册 */
		case R.id.user_reg_submit:
			intent = new Intent(this.getApplicationContext(), RegActivity.class);
			intent.putExtra("LoginActivity", "LoginActivity");
			startActivity(intent);
			break;
		/* 登录 */
		case R.id.user_login:
			Intent loginIntent = new Intent(this.getApplicationContext(),
					LoginActivity.class);
			startActivity(loginIntent);
			break;

		// 消息设置
		case R.id.setting_msgsetting_layout:
			// Account-specific screens open only when the last onResume loaded a login; otherwise
			// a login prompt toast is shown, and the same check repeats for room settings, account
			// management, password change and phone binding below.
			if(loginEntity != null){
				Intent messageSettingIntent = new Intent(this.getApplicationContext(),
						UyiMessageSettingActivity.class);
				startActivity(messageSettingIntent);
			}else{
				MyDialog.getInstance().getToast(this, this.getString(R.string.dialog_login));	
			}
			
			break;
			// 房间设置
		case R.id.setting_roomsetting_layout:
			if(loginEntity != null){
				Intent messageSettingIntent = new Intent(this.getApplicationContext(),
						UyiRoomSettingActivity.class);
				startActivity(messageSettingIntent);
			}else{
				MyDialog.getInstance().getToast(this, this.getString(R.string.dialog_login));	
			}

			break;

		// 账号管理
		case R.id.setting_accountmanage_layout:
			if(loginEntity != null){
				intent = new Intent(MainSeetingActivity.this,
						AccountManageActivity.class);
				startActivity(intent);
			}else{
				MyDialog.getInstance().getToast(this, this.getString(R.string.dialog_login));	
			}
			
			break;

		// 修改密码
		case R.id.setting_modifypassword_layout:
			if(loginEntity != null){
				intent = new Intent(MainSeetingActivity.this,
						ModifyPasswordActivity.class);
				startActivity(intent);
			}else{
				MyDialog.getInstance().getToast(this, this.getString(R.string.dialog_login));	
			}
			
			break;

		// 绑定手机
		case R.id.setting_phonebinding_layout:
			if(loginEntity != null){
				Intent bandingStatusIntent = new Intent(MainSeetingActivity.this,
						UyiBandingStatusActivity.class);
				// The binding status screen receives type "1" as an extra.
				bandingStatusIntent.putExtra("type", "1");
				startActivity(bandingStatusIntent);
			}else{
				MyDialog.getInstance().getToast(this, this.getString(R.string.dialog_login));	
			}

			break;

		// 关于UYI
		case R.id.setting_aboutme_layout:
			// About opens without any login check.
			intent = new Intent(MainSeetingActivity.this, AboutUYIActivity.class);
			startActivity(intent);
			break;
			/*注销登陆*/
		case R.id.setting_exit_button:
			 // Logout is two-step: nothing is cleared unless the confirmation dialog reports
			 // isSuccess as true.
			 mMyDialog.getAlertDialog
			(this,this.getString(R.string.system_setting_res_clearaccount), this.getString(R.string.system_setting_res_exitlogin_info),null,true,new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes,
						String failReason) {
					if(isSuccess){
						  // The progress dialog opened here stays up until the worker thread's UI
						  // callback closes it.
						  mMyDialog.getProgressDialog(MainSeetingActivity.this);
							// 停chatroom服务
							Intent intent = new Intent(MainSeetingActivity.this,
									ChatroomSeparateService.class);
							// The chat room service is stopped before any login data is cleared.
							stopService(intent);
							//保存UserId
							if(loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)){
								SharePreferenceSave.getInstance(MainSeetingActivity.this).saveOnlyParameters("login_userid", loginEntity.userid);
							}
							// Every confirmed logout resets the FILTERUSERLEVEL preference to
							// "-1".
							SharePreferenceSave.getInstance(MainSeetingActivity.this).saveOnlyParameters("FILTERUSERLEVEL", "-1");
							// 加载确定后执行
							new Thread(){
								// Tencent logout and exitLogin run off the UI thread, so any view
								// change after them has to go back through runOnUiThread.
								public void run() {
									//注销腾讯登录
									MyApplication mMyApplication= ((MyApplication) getApplication());
									Tencent mTecent = mMyApplication.getTecent();
									// Tencent logout is skipped when the application holds no
									// Tencent instance.
									if (mTecent!=null)
									mTecent.logout(mMyApplication);

									/* 退出登录 */
									CommonData.getInstance().exitLogin();
										// 重新加载页面
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Reuses onResume's refresh code to re-read the
												// login info and redraw the screen once exitLogin
												// has finished, before the progress dialog is
												// closed.
												onResume();//退出登录后，回调这里
												//关闭进度条
												mMyDialog.closeProgressDialog(null);
											}
										});
								}
							}.start();
							}
				}
			});
			
			break;
		default:
			break;
		}
	}

}
