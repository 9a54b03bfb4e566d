/*
 * Shows the details of a submitted payment, taken from the launching intent's extras, and then
 * refreshes the logged-in user's stored profile in the background. onCreate fills the labels and
 * calls getUserInfo. getUserInfo starts a thread that sends the same user-info request twice: once
 * after 2 seconds and again 30 seconds later. mHandler turns a successful reply into a LoginEntity
 * and saves it through LoginService. The back button and the confirm button both return the same
 * result code to the caller and close the screen.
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
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

public class ShenZhouFuPaySuccessActivity extends MyAcitvity{

	private TextView userid_textview;
	private TextView account_textview;
	private TextView coin_textview;
	private TextView orderid_textview;
	
	private TextView titleTextView;
	private Button leftBtn;
	
	private Button reg_submit;
	/**
	 * Passed to setResult as a result code, so the caller receives 10001 whichever of the two
	 * buttons closed the screen.
	 */
	private int REQUESTCODE=10001;
	private MyApplication mMyApplication;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenzhoufupay_success);
		
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mMyApplication = (MyApplication) getApplication();
		//top导航栏
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.recharge_res_shenzhoufupaystyle_paytijiaosuccess));
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		userid_textview = (TextView)findViewById(R.id.userid_textview);
		account_textview = (TextView)findViewById(R.id.account_textview);
		coin_textview = (TextView)findViewById(R.id.coin_textview);
		orderid_textview = (TextView)findViewById(R.id.orderid_textview);
		
		reg_submit = (Button)findViewById(R.id.reg_submit);
		reg_submit.setOnClickListener(this);
		
		//数据初始化
		Intent myIntent= getIntent();
		Bundle mBundle= myIntent.getExtras();
		if( mBundle != null ){
			String userid = mBundle.getString("userid");
			userid_textview.setText(userid);
			
			String account = mBundle.getString("account");
			account_textview.setText(account);
			
			String coin = mBundle.getString("coin");
			// The unit string is appended to the coin amount, so a missing "coin" extra is shown
			// as the text "null" followed by the unit.
			coin_textview.setText(coin+getString(R.string.userinfo_res_bi));
			
			
			String orderid = mBundle.getString("orderid");
			orderid_textview.setText(orderid);
			
		}
		getUserInfo();
		
	}
	private void getUserInfo(){
		// No request goes out unless a login record with a non-empty userid was read in onCreate.
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			new Thread(){
				public void run(){
					// The sleeps run on the worker thread, so the UI is not blocked. The request
					// carries mHandler and code 10097, the case that mHandler's callback handles.
					try {Thread.sleep(2000);}catch (InterruptedException e) {e.printStackTrace();}
					GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
					mGetUserInfoRq.userid = mLoginEntity.userid;
					mGetUserInfoRq.friendid = "-1";
					mGetUserInfoRq.type = "1";
					mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
					mGetUserInfoRq.channelID = LocalInformation.getChannelId(ShenZhouFuPaySuccessActivity.this);
					new HttpMessage(mHandler, 10097,mGetUserInfoRq);
					
					// The same request object is sent a second time 30 seconds later, so the
					// stored profile is refreshed again.
					try {Thread.sleep(30000);}catch (InterruptedException e) {e.printStackTrace();}
					new HttpMessage(mHandler, 10097,mGetUserInfoRq);
				}
			}.start();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			setResult(REQUESTCODE);
			finish();
			break;
		case R.id.reg_submit:
			setResult(REQUESTCODE);
			finish();
			break;
		}
	}
	private Handler mHandler = new Handler(new  Handler.Callback (){
		@Override
		public boolean handleMessage(Message msg) {
			// Only messages flagged with isNetWork are parsed. Otherwise a network-error toast is
			// shown and the dialog tagged "CLOSE_DIALOG" is closed.
			if(msg.getData().getBoolean("isNetWork")){
				switch (msg.what) {
				case 10097:
					GetUserInfoRs mGetUserInfoRs = msg.getData().getParcelable("result");
					// Only a result of "1" is saved. The first list entry is converted using the
					// userid and password from the stored login, so those credentials carry over
					// into the new record.
					if(mGetUserInfoRs!=null&&"1".equals(mGetUserInfoRs.result)){
						String userid = "";
						String password = "";
						if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
							userid = mLoginEntity.userid;
							password = mLoginEntity.password;
						}
						// This local variable shadows the field, so the field keeps the record
						// read in onCreate.
						LoginEntity mLoginEntity = CommonData.getInstance().userTransform(mGetUserInfoRs.list.get(0), userid,password);
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						// Marks on the application object that user info has been fetched.
						mMyApplication.setGetUserInfo(true);
					}
					break;
				default:
					break;
				}
			}else{
				//网络错误提示
				mMyDialog.getToast(ShenZhouFuPaySuccessActivity.this, getString(R.string.error_network));
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			}
			return false;
		}
	});
}
