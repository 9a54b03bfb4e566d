/*
 * Shows the phone number already bound to the logged-in account, masked, and starts removal of
 * that binding. The removal button sends a phone check of type "3". A success reply opens
 * UyiSmsCodeActivity with the number and type "3" and closes this screen. Each resume reloads the
 * stored login and asks the server for the user's info, and a reply about the same user is saved
 * back as the stored login. All server replies come back through mHandler, which tells them apart
 * by message code.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.pritero.showvideo.http.entity.RemovePhoneBindingRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class UyiBindingPhoneSuccessActivity extends MyAcitvity{
	private MyDialog mMyDialog=null;
	/**
	 * Taken from the "phonenumber" extra in onCreate. It stays null when the activity is started
	 * with no extras, and is read by centerInit and by requestCheckPhoneRq.
	 */
	private String mPhoneNumber=null;
	private Button leftBtn,rightBtn,removebinding_btn;
	private TextView titleTextView,phonenumber_textview;
	/**
	 * Reloaded from the database on every onResume; null when nobody is logged in, which makes
	 * requestCheckPhoneRq send userid "-1" and skips the user info request.
	 */
	private LoginEntity mLoginEntity=null;
	private LoginService mloginService = null;
	private TextView bindingstatus_textview=null;
	private PhoneInformationUtil mUtils=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bingphonesuccess);
		mMyDialog = MyDialog.getInstance();
		mloginService = new LoginService();
		mUtils=PhoneInformationUtil.getInstance(this);
		// Must run before init, because centerInit masks mPhoneNumber. If it calls finish(),
		// onCreate still carries on into init; the activity only closes afterwards.
		getPhoneNumber();
		init();
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reloading here lets a login change made on another screen be seen when the user comes
		// back, before the user info request reads it.
		mLoginEntity=DB_CommonData.getLoginInfo(this);
		getUserinfo();
	}
	
	
	
	
	//获取用户的信息
	private void getUserinfo()
	{
		// Without a logged-in user or with an empty userid no request is made, and nothing tells
		// the user.
		if(!(mLoginEntity==null || TextUtils.isEmpty(mLoginEntity.userid)))
		{
			GetUserInfoRq mGetUserInfoRq=new GetUserInfoRq();
			mGetUserInfoRq.userid=mLoginEntity.userid;
			mGetUserInfoRq.friendid="-1";
			mGetUserInfoRq.type ="1";
			mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetUserInfoRq.channelID = LocalInformation.getChannelId(this);
			// The reply arrives on mHandler as message 10097.
			new HttpMessage(mHandler, 10097, mGetUserInfoRq);
		}
	}
	
	
	
	private void init()
	{
		topInit();
		centerInit();
	}

	// 初始化顶部UI
	@SuppressWarnings("deprecation")
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	
	
	// 初始化中间的UI
	@SuppressWarnings("deprecation")
	private void centerInit() {
		removebinding_btn=(Button)findViewById(R.id.removebinding_btn);
		removebinding_btn.setOnClickListener(this);
		bindingstatus_textview=(TextView)findViewById(R.id.bindingstatus_textview);
		bindingstatus_textview.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
		bindingstatus_textview.setText(getString(R.string.system_setting_bindingphonesuccess));
		phonenumber_textview=(TextView)findViewById(R.id.phonenumber_textview);
		// Each digit with three digits on both sides becomes "*", so "13812345678" shows as
		// "138*****678"; a number of six digits or fewer is shown unmasked.
		if (!TextUtils.isEmpty(mPhoneNumber)) {
			phonenumber_textview
					.setText(mPhoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*"));
		}
		
		removebinding_btn.setText(getString(R.string.system_setting_removebinding));
		removebinding_btn.setBackgroundResource(R.drawable.ue_removebindingphone_bg);
		
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch(v.getId())
		{
			
			case R.id.removebinding_btn:
				// Removal first re-checks the bound number with the server; the binding itself is
				// handled from the SMS code screen.
				requestCheckPhoneRq();
				break;
			case R.id.leftBtn:
				finish();
				break;
		}
		
		
		
		
	}
	
	
	
	
	//请求校验手机号是否可用
	private void requestCheckPhoneRq() {
		// This progress dialog is closed only in the 10034 branch of mHandler.
		mMyDialog.getProgressDialog(this, null);
		CheckPhoneRq mCheckPhoneRq = new CheckPhoneRq();
		if (!(mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid))) {
			mCheckPhoneRq.userid = mLoginEntity.userid;

		} else {
			mCheckPhoneRq.userid = "-1";
		}
		mCheckPhoneRq.phonenumber = mPhoneNumber;
		// Type "3" is also the type passed on to UyiSmsCodeActivity when the check succeeds.
		mCheckPhoneRq.type = "3";
		mCheckPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
		mCheckPhoneRq.channelID = LocalInformation.getChannelId(this);
		mCheckPhoneRq.deviceid = LocalInformation.getUdid(this);
		mCheckPhoneRq.imei = mUtils.getIMEI();
		mCheckPhoneRq.imsi = mUtils.getIMSI();
		new HttpMessage(mHandler, 10034, mCheckPhoneRq);
	}
	
	
	//获取手机号
	private void getPhoneNumber() {
		Bundle mBundle = getIntent().getExtras();
		// With no extras the number field keeps its layout text; with extras but an empty number a
		// toast is shown and the screen closes.
		if (mBundle != null) {
			String mPhoneNum = mBundle.getString("phonenumber");
			if (!TextUtils.isEmpty(mPhoneNum)) {
				mPhoneNumber = mPhoneNum;
			} else {
				mMyDialog
						.getToast(this, getString(R.string.error_res_exception));
				finish();
			}
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			case 10034:
				// Closed before the reply is examined, so every outcome, including a null reply,
				// ends the spinner.
				mMyDialog.closeProgressDialog(null);
				ServerResponseRs getChatBlackListRs = msg.getData().getParcelable("result");
				if (getChatBlackListRs == null) {
					mMyDialog.getToast(UyiBindingPhoneSuccessActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
					return false;
				}
				// "0" shows the server's own message; any result other than "0" or "1" only closes
				// the dialog.
				if ("0".equals(getChatBlackListRs.result)) 
				{
					mMyDialog.getToast(UyiBindingPhoneSuccessActivity.this,getChatBlackListRs.msg); //显示提示语
				}
				else if ("1".equals(getChatBlackListRs.result)) 
				{
					// The keyboard is hidden, the SMS screen gets the number and type "3", and
					// this screen is finished so Back does not return to a stale binding page.
					SystemControllerUtil.getInstance(UyiBindingPhoneSuccessActivity.this).shutdownKeybroad(leftBtn);
					Intent smsCodeIntent=new Intent(UyiBindingPhoneSuccessActivity.this,UyiSmsCodeActivity.class);
					smsCodeIntent.putExtra("phonenumber", mPhoneNumber);
					smsCodeIntent.putExtra("type", "3");
					UyiBindingPhoneSuccessActivity.this.startActivity(smsCodeIntent);
					UyiBindingPhoneSuccessActivity.this.finish();
				}
				break;

			case 10060:
				mMyDialog.closeProgressDialog(null);
				RemovePhoneBindingRs mRemovePhoneBindingRs = msg.getData().getParcelable("result");
				if (mRemovePhoneBindingRs == null) {
					mMyDialog.getToast(UyiBindingPhoneSuccessActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
					return false;
				}
				if ("0".equals(mRemovePhoneBindingRs.result)) 
				{
					mMyDialog.getToast(UyiBindingPhoneSuccessActivity.this,mRemovePhoneBindingRs.msg); //显示提示语
				}
				else if ("1".equals(mRemovePhoneBindingRs.result)) 
				{
					// The login row is read again rather than reusing mLoginEntity, its
					// isbangemail is cleared and saved, and the screen closes.
					mLoginEntity= DB_CommonData.getLoginInfo(UyiBindingPhoneSuccessActivity.this);
					mLoginEntity.isbangemail = "";
					mloginService.saveOrUpdateLoginInfo(mLoginEntity);
					finish();
				}
				break;

			case 10097:
				GetUserInfoRs getuserinfo_normal = msg.getData().getParcelable("result");
				// A null reply or a result other than "1" is ignored without any message; no
				// dialog was opened for this request.
				if (getuserinfo_normal != null) {
					if ("1".equals(getuserinfo_normal.result)) {

						UserInfoRsEntity item = null;
						ArrayList<UserInfoRsEntity> list = getuserinfo_normal.list;
						if (list != null && list.size() > 0) {
							item = list.get(0);
						}


						// Only the first list item is used, and it is saved only when its userid
						// equals the logged-in userid, so data about another user never replaces
						// the stored login.
						if (mLoginEntity != null && item != null) {
							//已经登录
							if (item.userid.equals(mLoginEntity.userid))
							{
								String userid = "";
								String password = "";
								if (mLoginEntity != null
										&& !KOStringUtil.getInstance().isNull(mLoginEntity.userid))
								{
									userid = mLoginEntity.userid;
									password = mLoginEntity.password;
								}
								//转换为LoginEntity
								LoginEntity loginItem = CommonData.getInstance().userTransform(item,
										userid, password);


								mloginService.saveOrUpdateLoginInfo(loginItem);
								((MyApplication)getApplication()).setGetUserInfo(true);

							}
						}
						return false;
					}
					break;
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
