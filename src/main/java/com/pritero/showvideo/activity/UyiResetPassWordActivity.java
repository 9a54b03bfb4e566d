/*
 * Lets a user choose a new password after phone verification, then logs them in with it and stores
 * their refreshed profile. The phone number, SMS code and user id come from the intent extras.
 * Submit validates the password and sends a reset request tagged 10036. If the reply result is
 * "1", UserLoginLogic logs in with the new password in the background, and reLoginLogic retries
 * while mLoginCount allows. After an authenticated XMPP login, getUserinfo sends a request tagged
 * 10097, and its reply is saved through LoginService before the activity finishes. The progress
 * dialog opened at submit stays up across these steps until a failure or success branch closes it.
 */
package com.pritero.showvideo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.ResetPassWordRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

public class UyiResetPassWordActivity extends MyAcitvity {

	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	/**
	 * Starts false while the field shows plain text. A click with false masks the text and sets it
	 * to true, so false means the password is currently visible.
	 */
	private boolean isPasswordKnow = false;
	// 手机号，手机验证码，
	private String mPhoneNumber, mSmsCode, mUserid;
	private EditText password_edittext;
	private Button submit_btn;
	private ImageView register_password_know;
	private TextView userid_textview;
	// 登录逻辑的重发次数
	private int mLoginCount = 1;
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	private MyApplication myApplication;

	/**
	 * Receives replies from HttpMessage. Each reply's what matches the code passed when the
	 * request was sent, and its parcelable "result" is the parsed response.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			ServerResponseRs mServerResponseRs;
			switch (msg.what) {
			case 10036:
				// 重设密码
				mServerResponseRs = (ServerResponseRs) msg.getData().getParcelable("result");
				// A null response is treated as a failed request, and the dialog is closed here.
				if (mServerResponseRs == null) {
					mMyDialog.getToast(UyiResetPassWordActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(mServerResponseRs.result)) {
					mMyDialog.getToast(UyiResetPassWordActivity.this, mServerResponseRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mServerResponseRs.result)) {
					// On success the dialog stays open; the login runs with the id and the text
					// currently in the field.
					new UserLoginLogic().execute(mUserid, password_edittext.getText().toString());
				}
				break;

			case 10097:
				// 获取用户信息
				GetUserInfoRs mGetUserInfoRs = (GetUserInfoRs) msg.getData().getParcelable("result");
				// A missing response or any result other than "1" ends the flow as a reset
				// failure.
				if (mGetUserInfoRs == null || !"1".equals(mGetUserInfoRs.result)) {
					mMyDialog.getToast(UyiResetPassWordActivity.this, getString(R.string.system_setting_res_resetpasswordfail));
					mMyDialog.closeProgressDialog(null);
				} else if (KOStringUtil.getInstance().isNull(mUserid) || KOStringUtil.getInstance().isNull(password_edittext.getText().toString())) {
					mMyDialog.getToast(UyiResetPassWordActivity.this, getString(R.string.system_setting_res_resetpasswordfail));
					mMyDialog.closeProgressDialog(null);
				} else {
					String username = mUserid;
					String password = password_edittext.getText().toString();
					// An empty user list is also a failure; only the first entry is converted and
					// saved.
					if (mGetUserInfoRs.list.size() > 0) {
						// The typed password and user id are stored together with the returned
						// profile.
						LoginEntity mLoginEntity = CommonData.getInstance().userTransform(mGetUserInfoRs.list.get(0), username, password);
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						myApplication.setGetUserInfo(true);
						mMyDialog.getToast(UyiResetPassWordActivity.this, getString(R.string.system_setting_res_resetpasswordsuccess));
						mMyDialog.closeProgressDialog(null);
						finish();
					} else {
						mMyDialog.getToast(UyiResetPassWordActivity.this, getString(R.string.system_setting_res_resetpasswordfail));
						mMyDialog.closeProgressDialog(null);
					}
				}
				break;

			default:
				break;
			}

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resetpassword);

		mMyDialog = MyDialog.getInstance();

		// Must run after mMyDialog is assigned, because it may show a toast when extras are
		// missing.
		getSmsCodeAndPhoneNumber();

		mLoginService = new LoginService();

		myApplication = (MyApplication) getApplication();

		init();
	}

	private void init() {

		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		String mTitle = getString(R.string.system_setting_res_resetpassword);
		// Shows the title resource without its first character.
		titleTextView.setText(mTitle.substring(1, mTitle.length()));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {

		userid_textview = (TextView) findViewById(R.id.userid_textview);
		if (!TextUtils.isEmpty(mUserid)) {
			userid_textview.setText(mUserid);
		}

		password_edittext = (EditText) findViewById(R.id.password_edittext);

		register_password_know = (ImageView) findViewById(R.id.register_password_know);
		register_password_know.setOnClickListener(this);
		// The field starts unmasked, which matches isPasswordKnow being false.
		password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.submit_btn:
			if (checkSubmit()) {
				// mUserid stays null when the extras had no "userid", so submit shows an error
				// instead of sending.
				if (!TextUtils.isEmpty(mUserid)) {
					SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
					mMyDialog.getProgressDialog(UyiResetPassWordActivity.this, null);
					ResetPassWordRq mResetPassWordRq = new ResetPassWordRq();
					mResetPassWordRq.userid = mUserid;
					// Joins the phone number and code with an underscore; phone "123" and code
					// "456" give "123_456".
					mResetPassWordRq.validatekey = mPhoneNumber + "_" + mSmsCode;
					// The text is sent as typed, while checkSubmit checked the trimmed text.
					mResetPassWordRq.newpass = password_edittext.getText().toString();
					mResetPassWordRq.version = UpdataVersionLogic.mCurrentVersion;
					mResetPassWordRq.channelID = LocalInformation.getChannelId(this);
					// 调用请求数据的方法
					new HttpMessage(mHandler, 10036, mResetPassWordRq);
				} else {
					mMyDialog.getToast(this, getString(R.string.error_res_exception));
				}
			}
			break;
		case R.id.register_password_know:
			if (isPasswordKnow) {
				register_password_know.setImageDrawable(getResources().getDrawable(R.drawable.register_password_know));
				password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				register_password_know.setImageDrawable(getResources().getDrawable(R.drawable.register_password_unknow));
				password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			if (password_edittext.length() >= 1) {
				password_edittext.setSelection(password_edittext.length()); // 文本光标定位到最后
			}
			isPasswordKnow = !isPasswordKnow;
			break;
		default:
			break;
		}

	}

	private boolean checkSubmit() {

		// Rejects empty or whitespace-only input.
		if (TextUtils.isEmpty(password_edittext.getText().toString().trim())) {
			mMyDialog.getToast(this, getString(R.string.reg_check_pwd_exceedlength));
			return false;
		}

		// The trimmed length must be 6 to 10 inclusive: "abc12" (5) fails, "abc123" (6) passes.
		if (password_edittext.getText().toString().trim().length() < 6 || password_edittext.getText().toString().trim().length() > 10) {
			mMyDialog.getToast(this, getString(R.string.reg_check_pwd_exceedlength));
			return false;
		}

		// matches requires the whole string to be ASCII letters and digits, so "abc_12" fails.
		if (!password_edittext.getText().toString().trim().matches("[0-9a-zA-Z]+$")) {
			mMyDialog.getToast(this, getString(R.string.reg_check_pwd));
			return false;
		}

		return true;

	}

	/**
	 * 登录逻辑
	 */
	class UserLoginLogic extends AsyncTask<String, Void, String> {
		/**
		 * onPreExecute方法用于在执行后台任务前做一些UI操作
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private String mLoginUserid = null;
		private String mLoginPassword = null;

		/**
		 * doInBackground方法内部执行后台任务,不可在此方法内修改UI
		 */
		@Override
		protected String doInBackground(String... params) {

			// The count starts at 1 and is raised before each attempt. Attempts one to three bring
			// it to 2, 3 and 4, and reLoginLogic stops once it exceeds 3, so at most three logins
			// run per count.
			mLoginCount++;

			mLoginUserid = params[0];
			mLoginPassword = params[1];
			String result = null;

			if (!KOStringUtil.getInstance().isNull(mLoginUserid) && !KOStringUtil.getInstance().isNull(mLoginPassword)) {
				// A null return comes from both an empty id or password and sendLogin returning
				// null.
				result = RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginUserid, mLoginPassword);
			}

			return result;
		}

		/**
		 * onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		 */
		@Override
		protected void onPostExecute(String result) {

			// Every outcome except "login_ok" with an authenticated connection goes to
			// reLoginLogic.
			if (result == null) {
				reLoginLogic(mLoginUserid, mLoginPassword);

			} else {
				if ("login_ok".equals(result)) {
					// "login_ok" alone is not enough; the XMPP connection must also exist and be
					// authenticated before the profile is fetched.
					if (XmppManager.getInstance().getConnection() != null && XmppManager.getInstance().getConnection().isAuthenticated()) {
						getUserinfo();

					} else {
						reLoginLogic(mLoginUserid, mLoginPassword);
					}
				} else {
					reLoginLogic(mLoginUserid, mLoginPassword);
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 重复登录逻辑
	 * 
	 * @param logindName
	 * @param logindPass
	 */
	private void reLoginLogic(String logindName, String logindPass) {

		// 重新登录失败
		if (mLoginCount > 3) {

			// The final failure closes the progress dialog that has been open since submit.
			mMyDialog.getToast(this, getString(R.string.system_setting_reloginfail));
			mMyDialog.closeProgressDialog(null);

		}
		// 重新登录
		else {

			// A new task is created because an AsyncTask instance can be executed only once.
			new UserLoginLogic().execute(logindName, logindPass);

		}
	}

	// 获取用户Info
	private void getUserinfo() {

		// The profile request is sent only when a user id was supplied.
		if (!TextUtils.isEmpty(mUserid)) {

			GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
			mGetUserInfoRq.userid = mUserid;
			mGetUserInfoRq.friendid = "-1";
			mGetUserInfoRq.type = "1";
			mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetUserInfoRq.channelID = LocalInformation.getChannelId(this);
			// The reply arrives in the handler's 10097 branch.
			new HttpMessage(mHandler, 10097, mGetUserInfoRq);
		}

	}

	/**
	 * 获取手机号和验证码
	 */
	private void getSmsCodeAndPhoneNumber() {

		// Without extras, all three fields stay null and submit reports an error.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String mPhoneNum = mBundle.getString("phonenumber");
			String mSmsCode = mBundle.getString("smscode");
			String userid = mBundle.getString("userid");
			if (!TextUtils.isEmpty(mPhoneNum)) {
				this.mPhoneNumber = mPhoneNum;
			} else {
				// finish() does not stop onCreate, so init still runs after this.
				finish();
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
			}
			if (!TextUtils.isEmpty(mSmsCode)) {
				this.mSmsCode = mSmsCode;
			} else {
				finish();
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
			}
			// The user id is optional here; a missing one only blocks submit later.
			if (!TextUtils.isEmpty(userid)) {
				this.mUserid = userid;
			}
		}

	}

}
