/*
 * Runs a phone verification screen that either binds a phone number to the logged-in account (type
 * "1") or starts a password reset (type "2"), with the type taken from the launching intent.
 * Tapping the timer text validates the number and sends a check request; on success a one-second
 * Timer posts ticks to mHandler, which counts down and then re-enables the resend control.
 * Submitting the entered SMS code sends a second request. Each request is sent through HttpMessage
 * with mHandler and a code, and mHandler's switch on that code reads the reply's "result"
 * parcelable, so that handler is where each reply is processed. A confirmed bind saves the number,
 * then refreshes and stores the user's profile before closing; a confirmed reset opens
 * UyiResetPassWordActivity.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UyiAddBandingActivity extends MyAcitvity {

	private EditText phonenumber_edittext;
	private EditText verificationcode_edittext;
	private Button submit_btn;
	private TextView time_textview;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private PhoneInformationUtil mUtils;
	private String mPhoneNumber;
	/**
	 * Number to which the last successful check request applied; submit prefers it over the
	 * current text so the code is checked for the number it was sent to.
	 */
	private String mCodePhoneNumber;
	private Timer mTimer;
	/**
	 * Countdown seconds left; set to 60 when a check succeeds and decremented once per tick.
	 */
	private int mCurrentTime = 61;
	/**
	 * Defaults to "1" when the intent has no extras at all; only a present but empty "type" extra
	 * closes the screen.
	 */
	private String mSmsCodeType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyiaddbanding);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		// Must run before init(), because topInit() picks the title from mSmsCodeType.
		getSmsCodeType();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so a login or logout made on another screen is seen here.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		// Binding needs an account, so a missing login closes the screen; the reset flow may
		// continue and sends userid "-1".
		if (mLoginEntity == null && "1".equals(mSmsCodeType)) {
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Drops any tick already queued so the countdown handler does not touch views after the
		// screen is gone.
		mHandler.removeMessages(2);
		super.onDestroy();
	}

	private void init() {
		topInit();
		centerInit();
	}
	
	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("1".equals(mSmsCodeType)) {
			titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		} else if ("2".equals(mSmsCodeType)) {
			titleTextView.setText(getString(R.string.system_setting_res_findpassword));
		}

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		phonenumber_edittext = (EditText) findViewById(R.id.phonenumber_edittext);
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		time_textview = (TextView) findViewById(R.id.time_textview);
		time_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.time_textview:
			if (checkPhoneNumber()) {
				requestCheckPhone();
			}
			break;
		case R.id.submit_btn:
			String mSmsCodeStr = verificationcode_edittext.getText().toString();
			if (!TextUtils.isEmpty(mSmsCodeStr)) {
				if (checkPhoneNumber()) {
					// If the user edits the number after the code was sent, the number that
					// received the code is still the one used.
					if (mCodePhoneNumber != null) {
						mPhoneNumber = mCodePhoneNumber;
					}
					requestSmsCode(mSmsCodeStr);
				}
			} else {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			}
			break;
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		default:
			break;
		}
	}

	private void requestCheckPhone() {
		// Message 1 hides the keyboard and shows the progress dialog; it is handled on the UI
		// thread before the reply can arrive.
		mHandler.sendEmptyMessage(1);
		CheckPhoneRq mCheckPhoneRq = new CheckPhoneRq();

		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mCheckPhoneRq.userid = mLoginEntity.userid;
		} else {
			// With no logged-in user id, "-1" is sent in its place.
			mCheckPhoneRq.userid = "-1";
		}
		mCheckPhoneRq.phonenumber = mPhoneNumber;
		mCheckPhoneRq.type = mSmsCodeType;
		mCheckPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
		mCheckPhoneRq.channelID = LocalInformation.getChannelId(this);
		mCheckPhoneRq.deviceid = LocalInformation.getUdid(this);
		mCheckPhoneRq.imei = mUtils.getIMEI();
		mCheckPhoneRq.imsi = mUtils.getIMSI();

		new HttpMessage(mHandler, 10034, mCheckPhoneRq);
	}

	/**
	 * Only the code, not the phone number, is sent; mPhoneNumber is used again only once the reply
	 * confirms the code.
	 */
	private void requestSmsCode(String mSmsCodeStr) {
		mHandler.sendEmptyMessage(1);
		SmsCodeRq mSmsCodeRq = new SmsCodeRq();

		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mSmsCodeRq.userid = mLoginEntity.userid;
		} else {
			mSmsCodeRq.userid = "-1";
		}
		mSmsCodeRq.smscode = mSmsCodeStr;
		mSmsCodeRq.type = mSmsCodeType;
		mSmsCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSmsCodeRq.channelID = LocalInformation.getChannelId(this);
		mSmsCodeRq.deviceid = LocalInformation.getUdid(this);
		mSmsCodeRq.imei = mUtils.getIMEI();
		mSmsCodeRq.imsi = mUtils.getIMSI();

		new HttpMessage(mHandler, 10035, mSmsCodeRq);
	}

	private void requestUserInfo() {
		GetUserInfoRq userInfoRq = new GetUserInfoRq();
		userInfoRq.userid = mLoginEntity.userid;
		userInfoRq.friendid = "-1";
		userInfoRq.type = mSmsCodeType;
		userInfoRq.channelID = LocalInformation.getChannelId(this);
		userInfoRq.version = UpdataVersionLogic.mCurrentVersion;

		new HttpMessage(mHandler, 10097, userInfoRq);
	}

	class SmsCodeTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(2);
		}
	}

	private void runTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// First tick fires at once, so starting from 60 the label shows 59 right away, then counts
		// down by one each second until it reaches 0.
		mTimer.schedule(new SmsCodeTask(), 0L, 1000L);
	}

	private boolean checkPhoneNumber() {
		boolean isPhoneNumber = false;
		mPhoneNumber = phonenumber_edittext.getText().toString();
		if (!TextUtils.isEmpty(mPhoneNumber)) {
			// Accepts any input of 11 or more characters; no digit or format check is done.
			if (mPhoneNumber.length() >= 11) {
				isPhoneNumber = true;
			} else {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_errorphonenumber));
			}
		} else {
			mMyDialog.getToast(this, getString(R.string.system_setting_input_phonenumber));
		}
		return isPhoneNumber;
	}

	private void getSmsCodeType() {
		Bundle mBundle = getIntent().getExtras();
		// A null bundle leaves the default type and keeps the screen open.
		if (mBundle != null) {
			String mType = mBundle.getString("type");
			if (!TextUtils.isEmpty(mType)) {
				mSmsCodeType = mType;
			} else {
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
				finish();
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiAddBandingActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiAddBandingActivity.this);
				break;
			case 2:
				// Ticks run on the main thread via the Handler, since TimerTask runs on the
				// Timer's own thread and cannot touch views.
				mCurrentTime--;
				if (mCurrentTime > 0) {
					time_textview.setText(String.format(getString(R.string.system_setting_res_regetsms), mCurrentTime));
				} else {
					// At 0 the timer stops, the resend control takes its unfocused background
					// again, and its label becomes the first four characters of the countdown
					// string resource before formatting.
					mTimer.cancel();
					time_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
					time_textview.setText(getString(R.string.system_setting_res_regetsms).substring(0, 4));
					// Setting the listener also makes the view clickable again, undoing
					// setClickable(false) from the successful check.
					time_textview.setOnClickListener(UyiAddBandingActivity.this);
				}

				break;
			case 10034:
				ServerResponseRs checkPhoneRs = msg.getData().getParcelable("result");
				if (checkPhoneRs == null) {
					mMyDialog.getToast(UyiAddBandingActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else {
					if ("0".equals(checkPhoneRs.result)) {
						mMyDialog.getToast(UyiAddBandingActivity.this, checkPhoneRs.msg);
					} else if ("1".equals(checkPhoneRs.result)) {
						// Set to 60 rather than 61; the immediate first tick makes the first shown
						// value 59.
						mCurrentTime = 60;
						mCodePhoneNumber = mPhoneNumber;
						time_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
						// Blocks repeat sends while the countdown runs; the listener stays
						// attached.
						time_textview.setClickable(false);
						runTimer();
					}
				}
				mMyDialog.closeProgressDialog(null);
				break;
			case 10035:

				mMyDialog.closeProgressDialog(null);

				ServerResponseRs getSmsCodeRs = msg.getData().getParcelable("result");
				if (getSmsCodeRs == null) {
					mMyDialog.getToast(UyiAddBandingActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else {
					if ("0".equals(getSmsCodeRs.result)) {
						mMyDialog.getToast(UyiAddBandingActivity.this, getSmsCodeRs.msg);
						mMyDialog.closeProgressDialog(null);
					} else if ("1".equals(getSmsCodeRs.result)) {
						if ("1".equals(mSmsCodeType)) {
							// The confirmed phone number is stored in the isbangemail field and
							// saved before the profile refresh is requested.
							mLoginEntity.isbangemail = mPhoneNumber;
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							requestUserInfo();
						} else if ("2".equals(mSmsCodeType)) {
							// The reset flow needs the reply's key; without it a failure toast is
							// shown and the screen stays open.
							if(getSmsCodeRs.key != null){
								mMyDialog.closeProgressDialog(null);
								SystemControllerUtil.getInstance(UyiAddBandingActivity.this).shutdownKeybroad(leftBtn);
								Intent smsCodeIntent = new Intent(UyiAddBandingActivity.this, UyiResetPassWordActivity.class);
								if (!TextUtils.isEmpty(getSmsCodeRs.key.userid)) {
									smsCodeIntent.putExtra("userid", getSmsCodeRs.key.userid);
								} 
								smsCodeIntent.putExtra("phonenumber", mPhoneNumber);
								// The code is read again from the field and passed on with the
								// phone number, plus the user id when the reply has one.
								smsCodeIntent.putExtra("smscode", verificationcode_edittext.getText().toString());								
								startActivity(smsCodeIntent);
								finish();
							}else{
								mMyDialog.getToast(UyiAddBandingActivity.this, getString(R.string.system_setting_res_serverrequestfail));
							}
						}
					}
				}
				break;
			case 10097:
				GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
				if (userInfoRs != null && "1".equals(userInfoRs.result)) {
					// Only the first list entry is used; the locally stored userid and password
					// are kept and merged into the refreshed profile before saving.
					UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
					String userid = mLoginEntity.userid;
					String password = mLoginEntity.password;
					mLoginService.saveOrUpdateLoginInfo(CommonData.getInstance().userTransform(mUserInfoRsEntity, userid, password));
				}
				// Shown and the screen closed whether or not the profile refresh succeeded, since
				// the binding was already saved at the 10035 step.
				mMyDialog.getToast(UyiAddBandingActivity.this, getString(R.string.system_setting_bingdingphonesuccess));
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

}
