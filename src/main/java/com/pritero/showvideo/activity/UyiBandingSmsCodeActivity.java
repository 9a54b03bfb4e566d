/*
 * Runs an SMS-code confirmation for one of two actions chosen by the intent's "type" extra: "3"
 * clears the locally stored bound number, and "4" refreshes the stored profile and returns result
 * 10002. onCreate loads the saved login, shows its isbangemail value masked, and asks the server
 * to send a code (request 10034). Submitting the typed code behind a confirmation dialog sends
 * request 10035. All server replies come back to mHandler keyed by request number, and the same
 * handler also drives a one-second resend countdown fed by a Timer.
 */
package com.pritero.showvideo.activity;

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
import com.pritero.showvideo.callback.UyiCommonCallBack;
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

public class UyiBandingSmsCodeActivity extends MyAcitvity{
	
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private TextView smscode_textview;
	private EditText verificationcode_edittext;
	private Button submit_btn;
	private TextView time_textview;
	
	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private PhoneInformationUtil mUtils;
	private LoginEntity mLoginEntity;
	
	/**
	 * At most one timer is live at a time: runTimer cancels the previous one before starting
	 * another, and onDestroy cancels the last one.
	 */
	private Timer mTimer;
	/**
	 * Seconds left before a new code can be requested; reset to 60 after each accepted send
	 * request and lowered by one on each message 2.
	 */
	private int mCurrentTime = 61;
	private String mPhoneNumber;
	/**
	 * Stays "1" when the intent has no extras, and then neither the title branch nor the submit
	 * branch reacts.
	 */
	private String mSmsCodeType = "1";// 类型(3解除绑定 4解散军团)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyibandingsmscode);
		// mMyDialog must exist before getSmsCodeType runs, because that method may show a toast.
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		// Must run before init, because topInit picks the title from mSmsCodeType.
		getSmsCodeType();
		init();
		
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		// With no login, or an empty isbangemail, there is no number to send a code to, so the
		// screen closes; otherwise isbangemail is used as the phone number.
		if (mLoginEntity == null
				|| mLoginEntity != null && TextUtils.isEmpty(mLoginEntity.isbangemail)){
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			finish();
		}else {
			mPhoneNumber = mLoginEntity.isbangemail;
			// The regex stars every digit that has three digits on each side, so "12345678901" is
			// shown as "123*****901".
			smscode_textview.setText(String.format(getString(R.string.system_setting_res_smscodedes),
					mPhoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*")));
			requestCheckPhone();
		}
	}
	
	private void init(){
		topInit();
		centerInit();
	}
	
	private void topInit(){
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("3".equals(mSmsCodeType))
			titleTextView.setText(getString(R.string.system_setting_removebinding));
		else if ("4".equals(mSmsCodeType))
			titleTextView.setText(getString(R.string.armygroup_res_agdissolution));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	
	private void centerInit(){
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		time_textview = (TextView) findViewById(R.id.time_textview);
		smscode_textview = (TextView) findViewById(R.id.smscode_textview);
		time_textview.setOnClickListener(this);
	}
	
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		
		
		// The code is captured as a final local so the dialog callback can send it later; nothing
		// is sent until the user confirms the dialog.
		case R.id.submit_btn: {
			final String mSmsCodeStr = verificationcode_edittext.getText().toString();
			if (!TextUtils.isEmpty(mSmsCodeStr)){
				if ("3".equals(mSmsCodeType)){
					mMyDialog.getAlertDialog(this, getString(R.string.system_setting_removebinding),
							getString(R.string.system_setting_removebindingdes), null, true,
							new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes,
								String failReason) {
							if (isSuccess){
								requestSmsCode(mSmsCodeStr);
							}
						}
					});
				}else if ("4".equals(mSmsCodeType)){
					mMyDialog.getAlertDialog(this, getString(R.string.armygroup_res_agdissolution),
							getString(R.string.armygroup_res_agdissolution_dialog), null, true,
							new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes,
								String failReason) {
							if (isSuccess){
								requestSmsCode(mSmsCodeStr);
							}
						}
					});
				}
				
			}else {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			}
			
			}
			break;
			
		// Resending repeats the check-phone request; the view is made unclickable while the
		// countdown runs.
		case R.id.time_textview:
			requestCheckPhone();
			break;
			
		default:
			break;
		}
	}
	
	// checkphone
	private void requestCheckPhone(){
		mHandler.sendEmptyMessage(1);
		CheckPhoneRq mCheckPhoneRq = new CheckPhoneRq();
		// "-1" is sent as the user id when no logged-in user id is stored.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			mCheckPhoneRq.userid = mLoginEntity.userid;
		else
			mCheckPhoneRq.userid = "-1";
		mCheckPhoneRq.phonenumber = mPhoneNumber;
		mCheckPhoneRq.type = mSmsCodeType;
		
		mCheckPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
		mCheckPhoneRq.channelID = LocalInformation.getChannelId(this);
		mCheckPhoneRq.deviceid = LocalInformation.getUdid(this);
		mCheckPhoneRq.imei = mUtils.getIMEI();
		mCheckPhoneRq.imsi = mUtils.getIMSI();
		// 10034 is the message number the reply arrives under in mHandler.
		new HttpMessage(mHandler, 10034, mCheckPhoneRq);
	}
	
	// submit sms code
	private void requestSmsCode(String mSmsCodeStr){
		mHandler.sendEmptyMessage(1);
		SmsCodeRq mSmsCodeRq = new SmsCodeRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			mSmsCodeRq.userid = mLoginEntity.userid;
		else
			mSmsCodeRq.userid = "-1";
		mSmsCodeRq.smscode = mSmsCodeStr;
		mSmsCodeRq.type = mSmsCodeType;
		
		mSmsCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSmsCodeRq.channelID = LocalInformation.getChannelId(this);
		mSmsCodeRq.deviceid = LocalInformation.getUdid(this);
		mSmsCodeRq.imei = mUtils.getIMEI();
		mSmsCodeRq.imsi = mUtils.getIMSI();
		// The reply arrives in mHandler as message 10035.
		new HttpMessage(mHandler, 10035, mSmsCodeRq);
	}
	
	// getuserinfo
	private void requestUserInfo(){
		GetUserInfoRq userInfoRq = new GetUserInfoRq();
		// Assumes mLoginEntity is non-null; this is reached only from the 10035 success path,
		// after onCreate has found a stored login.
		userInfoRq.userid = mLoginEntity.userid;
		userInfoRq.friendid = "-1";
		userInfoRq.type = "1";
		userInfoRq.channelID = LocalInformation.getChannelId(this);
		userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10097, userInfoRq);
	}
	
	/**
	 * The handler is created with the activity, so messages posted from the Timer thread are
	 * handled on the activity's thread. Returning false lets Handler's own handleMessage run as
	 * well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Sent before every request: it hides the keyboard and shows the progress dialog that
			// the reply cases close.
			case 1:
				SystemControllerUtil.getInstance(UyiBandingSmsCodeActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiBandingSmsCodeActivity.this);
				break;
				
			// 重新获取验证码倒计时
			case 2:
				// With mCurrentTime at 60, the first tick shows 59, and the sixtieth tick reaches
				// 0, which stops the timer and restores the resend label.
				mCurrentTime--;
				if (mCurrentTime > 0){
					time_textview.setText(String.format(getString(R.string.system_setting_res_regetsms), mCurrentTime));
				}else {
					mTimer.cancel();
					time_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
					// setOnClickListener also makes the view clickable again, which undoes the
					// setClickable(false) applied when the countdown started.
					time_textview.setText(getString(R.string.system_setting_res_regetsms).substring(0, 4));
					time_textview.setOnClickListener(UyiBandingSmsCodeActivity.this);
				}
				break;
				
			case 10034: {
				ServerResponseRs checkPhoneRs = msg.getData().getParcelable("result");
				// A null result means no parsed reply arrived, so a generic failure toast is
				// shown; on "0" the server's own message is shown.
				if (checkPhoneRs == null){
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				}else if ("0".equals(checkPhoneRs.result)){
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, checkPhoneRs.msg);
				}else if ("1".equals(checkPhoneRs.result)){
					// Only on "1" does the countdown start; the number is shown masked again with
					// the same pattern as in onCreate.
					mCurrentTime = 60;
					time_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
					time_textview.setClickable(false);
					smscode_textview.setText(String.format(getString(R.string.system_setting_res_smscodedes),
							mPhoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*")));
					runTimer();
				}
				mMyDialog.closeProgressDialog(null);
				}
				break;
				
			case 10035:{
				mMyDialog.closeProgressDialog(null);
				ServerResponseRs getSmsCodeRs = msg.getData().getParcelable("result");
				if (getSmsCodeRs == null){
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else if ("0".equals(getSmsCodeRs.result)){
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getSmsCodeRs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if ("1".equals(getSmsCodeRs.result)){
					// For type "3", isbangemail is emptied and saved, so screens that read the
					// stored login afterwards see no bound number.
					if ("3".equals(mSmsCodeType)){
						mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_removebingdingphonesuccess));
						if (mLoginEntity != null){
							mLoginEntity.isbangemail = "";
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						}
						mMyDialog.closeProgressDialog(null);
						finish();
					}else if ("4".equals(mSmsCodeType)){
						// Result 10002 tells the calling screen the action succeeded; finishing
						// waits for the profile refresh in 10097.
						setResult(10002);
						requestUserInfo();
					}
				}
				}
				break;
				
			case 10097:{
				GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
				// On success, the first profile entry replaces the stored login, keeping the local
				// userid and password. The toast and finish below run even when the refresh fails.
				if (userInfoRs != null && "1".equals(userInfoRs.result)){
					UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
					String userid = mLoginEntity.userid;
					String password = mLoginEntity.password;
					mLoginService.saveOrUpdateLoginInfo(CommonData.getInstance().userTransform(
							mUserInfoRsEntity, userid, password));
				}
				
				if ("3".equals(mSmsCodeType))
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_bingdingphonesuccess));
				else if ("4".equals(mSmsCodeType))
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.armygroup_res_agdissolutionsuccess));
				mMyDialog.closeProgressDialog(null);
				finish();
				}
				break;
				
			default:
				break;
			}
			return false;
		}
	});
	
	private void runTimer(){
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// A zero delay makes the first tick fire at once, then once every 1000 ms.
		mTimer.schedule(new SmsCodeTask(), 0, 1 * 1000);
	}
	
	class SmsCodeTask extends TimerTask{

		@Override
		public void run() {
			// run executes on the Timer's background thread, so it only posts message 2 and leaves
			// all view changes to mHandler.
			mHandler.sendEmptyMessage(2);
		}
	}
	
	//获取当前启动页面的类型
	private void getSmsCodeType(){
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null){
			String mType = mBundle.getString("type");
			// A bundle whose "type" is missing or empty closes the screen with an error toast;
			// having no bundle at all keeps the default.
			if (!TextUtils.isEmpty(mType)){
				mSmsCodeType = mType;
			}else {
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks from being posted after the screen is destroyed.
		if (mTimer != null)
			mTimer.cancel();
	}
}
