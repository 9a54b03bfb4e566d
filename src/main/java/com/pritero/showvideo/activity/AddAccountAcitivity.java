/*
 * Adds a second account to the accounts stored on the device after checking its credentials with
 * the server. A tap on the add button validates the typed fields, shows a progress dialog and
 * sends a login-validation request. A successful reply leads to a user-info request, and both
 * replies come back to mHandler keyed by their request codes. The first user record is then
 * written to the local account store on a background task. That task finishes the screen only when
 * a new row was saved.
 */
package com.pritero.showvideo.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

public class AddAccountAcitivity extends MyAcitvity {

	/**
	 * UI控件
	 */
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private LinearLayout countid_layout;
	private LinearLayout countpassword_layout;
	private EditText login_userid;
	private EditText login_password;
	private Button addaccount_btn;

	private PhoneInformationUtil mUtils;

	private MyDialog mMyDialog;

	/********************************实体区域***********************************/
	private String userid;

	private String password;

	private AccountManageService mAccountService;

	/**
	 * Builds the dialog helper, the phone-info helper and the account service before init(),
	 * because init() wires click listeners that may later use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaccount);
		mMyDialog = MyDialog.getInstance();
		mUtils = PhoneInformationUtil.getInstance(this);
		mAccountService = new AccountManageService();
		init();
	}

	/********************************** 消息区域 *******************************/
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 显示进度框
			if (msg.what == 1) {
				// Any view's window token works for hiding the keyboard here; leftBtn is used
				// because it is always present once topInit() has run.
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(leftBtn.getWindowToken(), 0);
				mMyDialog.getProgressDialog(AddAccountAcitivity.this, null);
			} else if (msg.what == 3) {
				mMyDialog.closeProgressDialog(null);
			} else {
				// When isNetWork is false, the request code is not inspected at all: both requests
				// end in the same network-error toast and the dialog is closed.
				boolean bool = msg.getData().getBoolean("isNetWork");
				if (bool) {
					switch (msg.what) {
					case 10037: {
						ValidateLoginRs mValidateLoginRs = msg.getData().getParcelable("result");
						if (mValidateLoginRs == null) {
							mMyDialog.getToast(AddAccountAcitivity.this,
									getString(R.string.system_setting_res_serverrequestfail));
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						} else {
							// Result "0" means the server rejected the credentials, and its own
							// msg text is shown; only result "1" moves the chain forward.
							if ("0".equals(mValidateLoginRs.result)) {
								mMyDialog.getToast(AddAccountAcitivity.this, mValidateLoginRs.msg);
								mMyDialog.closeProgressDialog("CLOSE_DIALOG");
							} else if ("1".equals(mValidateLoginRs.result)) {
								// 检测当前设备是否被禁止
								if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.isblack)) {
									// A device flagged with isblack "1" gets a toast, then a
									// worker thread waits one second so the toast is visible
									// before CommonData.exitApp closes the app.
									if ("1".equals(mValidateLoginRs.key.isblack)) {
										mMyDialog.getToast(AddAccountAcitivity.this, "设备无法使用!!!");
										new Thread() {
											public void run() {
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}

												CommonData.exitApp(AddAccountAcitivity.this);
											}

										}.start();
									} else {
										if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.userid)) {
											// The userid returned by the server replaces the typed
											// one, so both the user-info request and the stored
											// entity use the server's value.
											userid = mValidateLoginRs.key.userid;
											getUserinfo();
										} else {
											mMyDialog.getToast(AddAccountAcitivity.this,
													getString(R.string.userinfo_res_addfail));
											mMyDialog.closeProgressDialog("CLOSE_DIALOG");
										}
									}
								} else {
									if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.userid)) {
										userid = mValidateLoginRs.key.userid;
										getUserinfo();
									} else {
										mMyDialog.getToast(AddAccountAcitivity.this,
												getString(R.string.userinfo_res_addfail));
										mMyDialog.closeProgressDialog("CLOSE_DIALOG");
									}
								}
							}
						}
					}
						break;

					case 10097: {
						GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
						// Only the first entry of the list is saved; a null reply, a result other
						// than "1" or an empty list counts as a failed add.
						if (userInfoRs != null && "1".equals(userInfoRs.result) && userInfoRs.list != null
								&& userInfoRs.list.size() > 0) {
							new SaveAccountInfoToDBLogic().execute(userInfoRs.list.get(0));
						} else {
							mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.userinfo_res_addfail));
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						}
					}
						break;

					}
				} else {
					mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.error_network));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				}
			}
			// Returning false passes the message on to Handler.handleMessage, which does nothing
			// here because it is not overridden.
			return false;
		}
	});

	/********************************** 视图事件区域 *******************************/
	public void init() {
		topInit();
		centerInit();
	}

	/**
	 * 初始化标题栏
	 */
	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_addaccountview));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE); // 右侧按钮不做显示

	}

	/**
	 * 初始化中间区域
	 */
	private void centerInit() {

		countid_layout = (LinearLayout) findViewById(R.id.countid_layout);
		countid_layout.setOnClickListener(this);
		countpassword_layout = (LinearLayout) findViewById(R.id.countpassword_layout);
		countpassword_layout.setOnClickListener(this);

		login_userid = (EditText) findViewById(R.id.login_userid);
		login_password = (EditText) findViewById(R.id.login_password);
		addaccount_btn = (Button) findViewById(R.id.addaccount_btn);
		addaccount_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.countid_layout:
			login_userid.requestFocus();
			break;
		case R.id.countpassword_layout:
			login_password.requestFocus();
			break;
		case R.id.addaccount_btn:
			// The progress message is queued before the request is built, so the dialog covers the
			// whole exchange; when checkLogin fails, no dialog and no request happen.
			if (checkLogin()) {
				mHandler.sendEmptyMessage(1);
				validateLoginRq();
			}
			break;
		/*** 标题栏左侧返回点击事件 **/
		case R.id.leftBtn:
			// Hides the keyboard before finishing so it does not stay open over the previous
			// screen.
			SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(leftBtn);
			finish();
			break;
		default:
			break;
		}

	}

	/********************************** HTTP请求数据区域 *******************************/

	/**
	 * 获取用户信息
	 */
	private void getUserinfo() {
		// Called only from the 10037 branch, after userid has been set from the login reply; the
		// reply returns under code 10097.
		GetUserInfoRq userInfoRq = new GetUserInfoRq();
		userInfoRq.userid = userid;
		userInfoRq.friendid = "-1";
		userInfoRq.type = "1";
		userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		userInfoRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10097, userInfoRq);
	}

	/**
	 * 验证登录
	 */
	private void validateLoginRq() {
		// Uses the userid and password that checkLogin just trimmed, plus device identifiers,
		// version and channel, and sends the reply to mHandler under code 10037.
		ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
		mValidateLoginRq.userid = userid;
		mValidateLoginRq.deviceid = LocalInformation.getUdid(this);
		mValidateLoginRq.imei = mUtils.getIMEI();
		mValidateLoginRq.imsi = mUtils.getIMSI();
		mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;
		mValidateLoginRq.channelID = LocalInformation.getChannelId(this);
		mValidateLoginRq.password = password;
		mValidateLoginRq.pbrand = mUtils.getPhoneBaseInfo();
		new HttpMessage(mHandler, 10037, mValidateLoginRq);
	}

	/******************************** 实体类逻辑区域 *******************************/
	private AccountManageEntity setDefaultAccount(UserInfoRsEntity userEntity) {
		// The userid and password come from this activity's fields, not from userEntity; every
		// profile field is copied from the server record.
		AccountManageEntity entity = new AccountManageEntity();
		entity.userid = this.userid;
		entity.password = this.password;
		entity.username = userEntity.username;
		entity.talentlevel = userEntity.talentlevel;
		entity.richeslevel = userEntity.richeslevel;
		entity.role = userEntity.role;
		entity.headiconurl = userEntity.headiconurl;
		entity.groupid = userEntity.groupid;
		entity.aglevel = userEntity.aglevel;
		entity.agname = userEntity.agname;
		entity.agtype = userEntity.agtype;
		entity.agshortname = userEntity.agshortname;

		entity.islogin = "0";
		return entity;
	}

	/**
	 * 界面验证
	 */
	public boolean checkLogin() {
		// Trims both fields and stores them in userid and password even when the check fails, so a
		// request only ever sends the trimmed values. The password must be 6 to 10 characters:
		// "abc12" (5) is rejected and "abcdef" (6) passes.
		boolean flag = false;
		userid = login_userid.getText().toString().trim();
		password = login_password.getText().toString().trim();

		if (TextUtils.isEmpty(userid)) {
			mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.login_res_error_id_empty));
		} else {
			if (TextUtils.isEmpty(password)) {
				mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.login_res_error_password_empty));
			} else {
				if (password.length() < 6 || password.length() > 10) {
					mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.reg_check_pwd_exceedlength));
				} else {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Does the database work away from the UI thread and reports a code: "0" when the account
	 * already exists, "1" when it was saved, "2" when no record was given.
	 */
	class SaveAccountInfoToDBLogic extends AsyncTask<UserInfoRsEntity, Void, String> {

		@Override
		protected String doInBackground(UserInfoRsEntity... params) {
			UserInfoRsEntity mUserEntity = params[0];
			String mType = "2";
			if (mUserEntity != null) {
				// 已存在
				if (!TextUtils.isEmpty(mUserEntity.userid)
						&& mAccountService.getAccountManageEntity(mUserEntity.userid) != null) {
					mType = "0";
				} else {
					AccountManageEntity entity = setDefaultAccount(mUserEntity);
					mAccountService.saveOrUpdateLoginInfo(entity);

					mType = "1";
				}
			}

			return mType;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed first, so every outcome leaves the screen usable. Only the "1"
			// outcome finishes the activity, and a duplicate leaves the user on the form.
			mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			if (!TextUtils.isEmpty(result)) {
				if ("0".equals(result)) {
					mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.userinfo_res_areadyaddaccount));
				} else if ("1".equals(result)) {
					mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.userinfo_res_addsuccess));
					finish();
				} else if ("2".equals(result)) {
					mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.error_network));
				}
			} else {
				mMyDialog.getToast(AddAccountAcitivity.this, getString(R.string.error_network));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
