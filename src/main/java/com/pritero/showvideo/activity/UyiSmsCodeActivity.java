/*
 * Checks the SMS code for the phone number passed in by the previous screen. onCreate reads the
 * number and type, builds the views and starts the 60 second resend countdown. A Timer feeds ticks
 * into mHandler, which also shows the progress dialog and handles both server replies. A
 * successful resend restarts the countdown. A confirmed code either opens the reset password
 * screen for type 2 or updates the stored login for bind and unbind, and then the screen closes
 * with a result.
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
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入短信验证码：手机号已由上一个界面校验并发送了验证码
 * 类型 1=绑定手机号码 2=找回密码 3=解除绑定
 */
public class UyiSmsCodeActivity extends MyAcitvity {
	private TextView titleTextView, smscode_textview, time_textview;
	private Button leftBtn, rightBtn, submit_btn;
	private EditText verificationcode_edittext;

	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private PhoneInformationUtil mUtils;
	private LoginEntity mLoginEntity;
	private String mPhoneNumber;
	/**
	 * Used when the intent carries no type or an empty one.
	 */
	private String mSmsCodeType = "1";
	private Timer mTimer;
	/**
	 * Seconds left before the resend text becomes clickable; each startCountDown resets it to 60.
	 */
	private int mCurrentTime = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyibandingsmscode);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		// May be null when no login row exists; getUserid then sends "-1", and no local record is
		// updated after bind or unbind.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mPhoneNumber = mBundle.getString("phonenumber");
			if (!TextUtils.isEmpty(mBundle.getString("type"))) {
				mSmsCodeType = mBundle.getString("type");
			}
		}
		init();
		if (TextUtils.isEmpty(mPhoneNumber)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
		} else {
			// 验证码已发出，开始倒计时
			startCountDown();
		}
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("2".equals(mSmsCodeType)) {
			titleTextView.setText(getString(R.string.system_setting_res_findpassword));
		} else if ("3".equals(mSmsCodeType)) {
			titleTextView.setText(getString(R.string.system_setting_removebinding));
		} else {
			titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);

		smscode_textview = (TextView) findViewById(R.id.smscode_textview);
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
		time_textview = (TextView) findViewById(R.id.time_textview);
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
		// Reachable only after the countdown ends, when the handler sets this activity as the
		// view's listener.
		case R.id.time_textview:
			requestCheckPhone();
			break;
		case R.id.submit_btn:
			String mSmsCodeStr = verificationcode_edittext.getText().toString().trim();
			if (TextUtils.isEmpty(mSmsCodeStr)) {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			} else {
				requestSmsCode(mSmsCodeStr);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Falls back to "-1" when there is no login or its userid is empty.
	 */
	private String getUserid() {
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			return mLoginEntity.userid;
		}
		return "-1";
	}

	// 重新发送验证码
	private void requestCheckPhone() {
		// Closes the keyboard and shows the progress dialog through the handler before the request
		// goes out.
		mHandler.sendEmptyMessage(1);
		CheckPhoneRq mCheckPhoneRq = new CheckPhoneRq();
		mCheckPhoneRq.userid = getUserid();
		mCheckPhoneRq.phonenumber = mPhoneNumber;
		mCheckPhoneRq.type = mSmsCodeType;
		mCheckPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
		mCheckPhoneRq.channelID = LocalInformation.getChannelId(this);
		mCheckPhoneRq.deviceid = LocalInformation.getUdid(this);
		mCheckPhoneRq.imei = mUtils.getIMEI();
		mCheckPhoneRq.imsi = mUtils.getIMSI();
		// The reply comes back to mHandler as message 10034, with the parsed response under the
		// key "result".
		new HttpMessage(mHandler, 10034, mCheckPhoneRq);
	}

	// 提交验证码
	private void requestSmsCode(String mSmsCodeStr) {
		mHandler.sendEmptyMessage(1);
		SmsCodeRq mSmsCodeRq = new SmsCodeRq();
		mSmsCodeRq.userid = getUserid();
		mSmsCodeRq.smscode = mSmsCodeStr;
		mSmsCodeRq.type = mSmsCodeType;
		mSmsCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSmsCodeRq.channelID = LocalInformation.getChannelId(this);
		mSmsCodeRq.deviceid = LocalInformation.getUdid(this);
		mSmsCodeRq.imei = mUtils.getIMEI();
		mSmsCodeRq.imsi = mUtils.getIMSI();
		new HttpMessage(mHandler, 10035, mSmsCodeRq);
	}

	private void startCountDown() {
		mCurrentTime = 60;
		smscode_textview.setText(String.format(getString(R.string.system_setting_res_smscodedes),
				mPhoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*")));
		time_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
		// Taps are off while the countdown runs, and the last tick turns them back on.
		time_textview.setOnClickListener(null);
		time_textview.setClickable(false);
		// A timer from an earlier countdown is stopped, so two timers never tick at once.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// Delay 0 and period 1000 ms: the first tick comes at once and lowers 60 to 59, and the
		// tick at about 59 seconds brings the count to 0 and reopens resending.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's thread; the message moves the update onto the handler's
				// thread.
				mHandler.sendEmptyMessage(2);
			}
		}, 0, 1000);
	}

	/**
	 * Created with the looper of the thread that constructs the activity, so its cases run on that
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiSmsCodeActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiSmsCodeActivity.this);
				break;
			case 2:
				mCurrentTime--;
				if (mCurrentTime > 0) {
					time_textview.setText(String.format(getString(R.string.system_setting_res_regetsms), mCurrentTime));
				} else {
					mTimer.cancel();
					time_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
					// Shows only the first four characters of the countdown string resource, which
					// therefore needs at least four characters.
					time_textview.setText(getString(R.string.system_setting_res_regetsms).substring(0, 4));
					time_textview.setOnClickListener(UyiSmsCodeActivity.this);
				}
				break;
			case 10034: {
				mMyDialog.closeProgressDialog(null);
				ServerResponseRs checkPhoneRs = msg.getData().getParcelable("result");
				// A null result counts as a failed request.
				if (checkPhoneRs == null) {
					mMyDialog.getToast(UyiSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("1".equals(checkPhoneRs.result)) {
					startCountDown();
				} else {
					mMyDialog.getToast(UyiSmsCodeActivity.this, checkPhoneRs.msg);
				}
			}
				break;
			case 10035: {
				mMyDialog.closeProgressDialog(null);
				ServerResponseRs smsCodeRs = msg.getData().getParcelable("result");
				if (smsCodeRs == null) {
					mMyDialog.getToast(UyiSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if (!"1".equals(smsCodeRs.result)) {
					mMyDialog.getToast(UyiSmsCodeActivity.this, smsCodeRs.msg);
				} else if ("2".equals(mSmsCodeType)) {
					// 找回密码：验证通过后去重设密码
					if (smsCodeRs.key == null || TextUtils.isEmpty(smsCodeRs.key.userid)) {
						mMyDialog.getToast(UyiSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
						break;
					}
					Intent resetIntent = new Intent(UyiSmsCodeActivity.this, UyiResetPassWordActivity.class);
					resetIntent.putExtra("userid", smsCodeRs.key.userid);
					resetIntent.putExtra("phonenumber", mPhoneNumber);
					// The entered code goes along with the user id and the number for the reset
					// step.
					resetIntent.putExtra("smscode", verificationcode_edittext.getText().toString().trim());
					startActivity(resetIntent);
					// UyiCheckPhoneActivity.REQUESTCODE is sent as the result code; the same value
					// is set after bind or unbind.
					setResult(UyiCheckPhoneActivity.REQUESTCODE);
					finish();
				} else {
					// 绑定或解除绑定成功：更新本地保存的手机号
					boolean bind = !"3".equals(mSmsCodeType);
					if (mLoginEntity != null) {
						// The phone number is kept in isbangemail, and unbinding clears it to an
						// empty string.
						mLoginEntity.isbangemail = bind ? mPhoneNumber : "";
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
					mMyDialog.getToast(UyiSmsCodeActivity.this, getString(bind
							? R.string.system_setting_bingdingphonesuccess
							: R.string.system_setting_removebingdingphonesuccess));
					setResult(UyiCheckPhoneActivity.REQUESTCODE);
					finish();
				}
			}
				break;
			default:
				break;
			}
			// Returning false marks the message as not consumed, so Handler.handleMessage, which
			// is not overridden here, also runs.
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread, so no ticks are sent once the screen is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
