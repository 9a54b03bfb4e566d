/*
 * Lets a user sign in with an id and password, or through a third-party callback, then stores the
 * login record and finishes with KEY_UNREGLOGIN_BACK. checkLogin validates the typed input, and
 * validateLoginRq sends request 10037 through HttpMessage, whose reply comes back to mHandler. A
 * result of "1" with a userid starts RegUserLoginLogic, which calls RqLogic.sendLogin off the UI
 * thread, saves the entity and calls getUserinfo to send request 10097. That reply is turned into
 * a LoginEntity, saved with the third-party id, and the activity finishes. The fields userid,
 * password and mTPLoginId carry state across these asynchronous steps.
 */
package com.pritero.showvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.ThirdPartyLoginCallback;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.ThirdPartyLoginLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.QQUserInfoRs;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.UnregloginView;

/*
 * 登录界面
 */
public class LoginActivity extends MyAcitvity {

	private EditText login_userid, login_password;
	private Button user_reg_submit, user_login, leftBtn;
	private TextView login_forgotpassword, titleTextView;
	private ScrollView scrollView;
	private MyDialog mMyDialog;
	private String userid, password;

	private SystemControllerUtil mSystemControllerUtil = null;

	private LoginService mLoginService = null;

	private MyApplication mMyApplication = null;
	private LoginEntity mLoginEntity = null;
	private String defaultUserid = null;
	private PhoneInformationUtil mUtils = null;//手机信息
	private ThirdPartyLoginLogic mThirdPartyLoginLogic = null;
	/**
	 * Stays empty for a typed login; the third-party callback sets it to the openid, and the 10097
	 * step copies it into the saved entity's tploginid.
	 */
	private String mTPLoginId = "";

    /**
     * Codes 1 to 3 are local UI requests: 1 scrolls to the bottom, 2 hides the keyboard and shows
     * the progress dialog, 3 closes it. Every other code is an HTTP reply whose Bundle carries
     * "isNetWork" and a Parcelable "result".
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }else if (msg.what == 2) {
                // / 强制隐藏输入法键盘界面
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs a token of the window holding the keyboard; any
                // attached view of this activity, here leftBtn, supplies it.
                m.hideSoftInputFromWindow(leftBtn.getWindowToken(), 0);
                mMyDialog.getProgressDialog(LoginActivity.this, null);
            } else if (msg.what == 3) {
                mMyDialog.closeProgressDialog(null);
            } else {

				Bundle mBundle = msg.getData();
				if (mBundle != null) {

					boolean isNetWork = mBundle.getBoolean("isNetWork");

					// When the network flag is false, the reply is not read at all; a network
					// error toast is shown and the dialog closes.
					if (isNetWork) {

						switch (msg.what) {
						case 10037:
							ValidateLoginRs mValidateLoginRs = mBundle.getParcelable("result");

							if (mValidateLoginRs == null) {
								mMyDialog.getToast(
										LoginActivity.this,
										getString(R.string.system_setting_res_serverrequestfail));
								mMyDialog.closeProgressDialog("CLOSE_DIALOG");
							} else {
								// "0" means the server rejected the login, and its own msg text is
								// shown to the user.
								if ("0".equals(mValidateLoginRs.result)) {
									mMyDialog.getToast(
											LoginActivity.this,
											mValidateLoginRs.msg);
									mMyDialog.closeProgressDialog("CLOSE_DIALOG");
								} else if ("1".equals(mValidateLoginRs.result)) {

									// A device flagged by isblack "1" is shown a toast and the app
									// exits. The one-second wait runs on a separate thread so the
									// UI thread stays free while the toast is visible.
									if (mValidateLoginRs.key != null
											&& !TextUtils.isEmpty(mValidateLoginRs.key.isblack)
											&& "1".equals(mValidateLoginRs.key.isblack)) {
										mMyDialog.getToast(
												LoginActivity.this,
												"设备无法使用!!!");
										new Thread() {
											@Override
											public void run() {
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												CommonData.exitApp(LoginActivity.this);
											}
										}.start();
									} else {

										if (mValidateLoginRs.key != null
												&& !TextUtils.isEmpty(mValidateLoginRs.key.userid)) {
											// The userid returned by the server replaces the typed
											// or third-party one before the login step; password
											// is kept as it was.
											userid = mValidateLoginRs.key.userid;
											userLoginLogic();
										} else {
											mMyDialog.getToast(
													LoginActivity.this,
													getString(R.string.system_setting_res_serverrequestfail));
											mMyDialog.closeProgressDialog("CLOSE_DIALOG");
										}
									}
								}
							}
							break;
						case 10097:

							GetUserInfoRs mGetUserInfoRs = mBundle
									.getParcelable("result");

							if (mGetUserInfoRs != null
									&& "1".equals(mGetUserInfoRs.result)) {
								// These locals shadow the fields. They are read from mLoginEntity,
								// which doInBackground reloads just after saving, so they normally
								// hold the credentials just stored; they stay empty if no record
								// exists.
								String userid = "";
								String password = "";
								if (mLoginEntity != null
										&& !TextUtils.isEmpty(mLoginEntity.userid)) {
									userid = mLoginEntity.userid;
									password = mLoginEntity.password;
								}
								// Only the first element of list is used; userTransform merges it
								// with the stored userid and password.
								LoginEntity loginEntity = CommonData
										.getInstance().userTransform(
												mGetUserInfoRs.list.get(0),
												userid, password);

								loginEntity.tploginid = mTPLoginId;
								mLoginService.saveOrUpdateLoginInfo(loginEntity);

								mMyApplication.setGetUserInfo(true);
								setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
								finish();
							}

							// The dialog is closed whether or not the result was "1"; on failure
							// the activity simply stays open.
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
						}
					} else {
						mMyDialog.getToast(LoginActivity.this,
								getString(R.string.error_network));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The saved id is only a prefill for the id field; see the "null" check in init.
		defaultUserid = SharePreferenceSave.getInstance(this)
				.getParameterSharePreference("login_userid");

		mMyDialog = MyDialog.getInstance();
		mUtils = PhoneInformationUtil.getInstance(this);
		mLoginService = new LoginService();
		mMyApplication = (MyApplication) getApplication();

		init();

		mSystemControllerUtil = SystemControllerUtil.getInstance(this);
		// Paired with the unregister call in onDestroy.
		mSystemControllerUtil.registBroadcastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stored login that already has a userid means the user is signed in, for example after
		// returning from RegActivity, so the screen closes at once.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());

		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
			finish();
		}
	}

	private void init() {
		topInit();

		scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The message is queued, so the scroll runs after onCreate returns rather than during
        // setup.
        mHandler.sendEmptyMessage(1);
		login_userid = (EditText) findViewById(R.id.login_userid);

		// A stored literal "null" is treated the same as no saved id.
		if (!TextUtils.isEmpty(defaultUserid) && !"null".equals(defaultUserid)) {
			login_userid.setText(defaultUserid);
		}

		login_password = (EditText) findViewById(R.id.login_password);
		user_reg_submit = (Button) findViewById(R.id.user_reg_submit);
		user_reg_submit.setOnClickListener(this);
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		login_forgotpassword = (TextView) findViewById(R.id.login_forgotpassword);
		login_forgotpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_forgotpassword.getPaint().setAntiAlias(true);
		login_forgotpassword.setOnClickListener(this);

		mThirdPartyLoginLogic = ThirdPartyLoginLogic.getInstance();
		mThirdPartyLoginLogic.handlerThirdPartyLogin(this,
				new ThirdPartyLoginCallback() {

					@Override
					public void thirdPartyLogin(String userid, String password,
							QQUserInfoRs mQQUserInfoRs) {
						// The third-party path fills the fields and calls validateLoginRq
						// directly, skipping checkLogin and message 2.
						LoginActivity.this.userid = userid;
						LoginActivity.this.password = password;
						mTPLoginId = mQQUserInfoRs.openid;
						validateLoginRq();
					}
				});
	}

	public void topInit() {

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.liveroom_login));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftBtn:
			// 自动关闭键盘输入
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
			finish();
			break;
		case R.id.user_reg_submit:
			Intent intent = new Intent(getApplicationContext(),
					RegActivity.class);
			intent.putExtra("LoginActivity", "LoginActivity");
			startActivity(intent);
			break;
		case R.id.user_login:

			// checkLogin also copies the trimmed input into the userid and password fields that
			// validateLoginRq reads.
			if (checkLogin()) {
				mHandler.sendEmptyMessage(2);
				validateLoginRq();
			}
			break;
		case R.id.login_forgotpassword:
			Intent checkPhoneIntent = new Intent(this,
					UyiAddBandingActivity.class);
			checkPhoneIntent.putExtra("type", "2");
			startActivity(checkPhoneIntent);
			break;
		}

		// The base class handler runs for every click, after the local switch.
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		setResult(UnregloginView.KEY_UNREGLOGIN_BACK);
		super.onBackPressed();
	}

	private void validateLoginRq() {
		ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
		mValidateLoginRq.userid = userid;

		mValidateLoginRq.deviceid = LocalInformation.getUdid(this);
		mValidateLoginRq.imei = mUtils.getIMEI();
		mValidateLoginRq.imsi = mUtils.getIMSI();
		mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;
		mValidateLoginRq.channelID = LocalInformation.getChannelId(this);
		mValidateLoginRq.password = password;
		mValidateLoginRq.pbrand = mUtils.getPhoneBaseInfo();

		// The reply reaches mHandler with what == 10037 and is handled there.
		new HttpMessage(mHandler,
				10037, mValidateLoginRq);
	}

	private void userLoginLogic() {
		LoginEntity entity = new LoginEntity();
		entity.userid = userid;
		entity.password = password;
		// sendLogin does network work, so it runs in the AsyncTask's background thread.
		new RegUserLoginLogic().execute(entity);
	}

	private void getUserinfo(LoginEntity loginEntity) {

		// The flag is set true after a successful 10097 reply. While it is false, info is fetched
		// for any non-empty userid; once true, it is fetched only if username is still empty.
		boolean isGetUserInfo = mMyApplication.isGetUserInfo();

		if (!isGetUserInfo) {
			if (loginEntity != null
					&& !KOStringUtil.getInstance().isNull(
							loginEntity.userid)) {
				GetUserInfoRq mGetUserinfoRq = new GetUserInfoRq();
				mGetUserinfoRq.userid = loginEntity.userid;
				mGetUserinfoRq.friendid = "-1";
				mGetUserinfoRq.type = "1";
				mGetUserinfoRq.version = UpdataVersionLogic.mCurrentVersion;
				mGetUserinfoRq.channelID = LocalInformation.getChannelId(this);

				new HttpMessage(mHandler,
						10097,
						mGetUserinfoRq);
			}
		} else {

			if (loginEntity != null && TextUtils.isEmpty(loginEntity.username)) {
				GetUserInfoRq mGetUserinfoRq = new GetUserInfoRq();
				mGetUserinfoRq.userid = loginEntity.userid;
				mGetUserinfoRq.friendid = "-1";
				mGetUserinfoRq.type = "1";
				mGetUserinfoRq.version = UpdataVersionLogic.mCurrentVersion;
				mGetUserinfoRq.channelID = LocalInformation.getChannelId(this);

				new HttpMessage(mHandler,
						10097,
						mGetUserinfoRq);
			}
		}
	}

	/**
	 * Posting to mHandler lets callers on any thread show or close the dialog on the UI thread.
	 */
	public void showProgressDialog() {
		mHandler.sendEmptyMessage(2);
	}

	public void closeProgressDialog() {
		mHandler.sendEmptyMessage(3);
	}

	public boolean checkLogin() {
		boolean bReturn = false;
		userid = login_userid.getText().toString().trim();
		password = login_password.getText().toString().trim();

		if (TextUtils.isEmpty(userid)) {
			mMyDialog.getToast(this,
					getString(R.string.login_res_error_id_empty));
		} else if (TextUtils.isEmpty(password)) {
			mMyDialog.getToast(this,
					getString(R.string.login_res_error_password_empty));
		} else {
			// The length range is inclusive: "12345" (5) is rejected, while "123456" (6) and
			// "1234567890" (10) pass.
			if (password.length() < 6 || password.length() > 10) {
				mMyDialog.getToast(this,
						getString(R.string.reg_check_pwd_exceedlength));
			} else {
				bReturn = true;
			}
		}

		return bReturn;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSystemControllerUtil.unregistBroadcastReceiver();
		// Makes sure no progress dialog outlives the activity.
		mMyDialog.closeProgressDialog("CLOSE_DIALOG");
	}

	/**
	 * Performs the second login stage off the UI thread after request 10037 has returned a userid.
	 */
	class RegUserLoginLogic extends AsyncTask<LoginEntity, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(LoginEntity... params) {
			String result = null;

			LoginEntity loginEntity = params[0];

			if (loginEntity != null) {
				result = RqLogic.getInstance().sendLogin(getApplicationContext(),
						loginEntity.userid, loginEntity.password);
				// When the first attempt does not return "login_ok", it waits 5 s and tries once
				// more. A successful second attempt is saved in the same way.
				if (result != "login_ok") {
					// 让处理线程休眠
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 重新尝试连接登陆
					result = RqLogic.getInstance().sendLogin(getApplicationContext(),
							loginEntity.userid, loginEntity.password);
				}
				// Only userid and password are saved here; the full profile is written later by
				// the 10097 handler, which overwrites this record.
				if ("login_ok".equals(result)) {
					mLoginService.saveOrUpdateLoginInfo(loginEntity);
					mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
					getUserinfo(loginEntity);
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any result other than the success value is shown as the toast text, and the dialog
			// opened by message 2 is closed.
			if (result != "login_ok") {
				if (result.equals("login_fail")) {
					;
				}

	    		mMyDialog.getToast(LoginActivity.this,result);
	    		mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			}

			super.onPostExecute(result);
		}
	}
}
