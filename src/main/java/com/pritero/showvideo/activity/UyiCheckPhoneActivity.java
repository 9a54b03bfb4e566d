/*
 * Asks for a phone number and checks it with the server before an SMS code step, for binding a
 * phone (type "1", the default) or finding a password (type "2"), as chosen by the "type" extra.
 * The type sets the title and description, whether a login is required, and the type sent to the
 * server and to UyiSmsCodeActivity. On "next" the input must be 11 characters. A queued message
 * then hides the keyboard and shows progress, and the check request is sent. A success reply opens
 * the SMS screen for a result, and this screen closes when that result code is 1.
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
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 绑定手机号
 * 
 */
public class UyiCheckPhoneActivity extends MyAcitvity {
	private Button leftBtn, rightBtn, nextstep_btn;
	private TextView titleTextView,checkphone_textview;
	private EditText phonenumber_edittext;
	private LoginEntity mLoginEntity = null;
	/**
	 * Replaced by the "type" extra only when that extra is non-empty; an unknown value such as "3"
	 * still gets the binding title.
	 */
	private String mCheckPhoneType = "1";
	private MyDialog mMyDialog = null;
	private String mPhoneNumber=null;
	/**
	 * Used as the request code for the SMS screen; onActivityResult compares the returned result
	 * code against this same value.
	 */
	public static int REQUESTCODE = 1;
	private PhoneInformationUtil mUtils=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkphone);
		mMyDialog = MyDialog.getInstance();
		mUtils=PhoneInformationUtil.getInstance(this);
		// Must run before init, because topInit and centerInit read mCheckPhoneType.
		getCheckPhoneType();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData
				.getLoginInfo(getApplicationContext());
		// Only binding requires a login; finding a password works without one and sends userid
		// "-1".
		if (mLoginEntity == null && "1".equals(mCheckPhoneType)) {
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void init() {
		topInit();
		centerInit();
	}

	// 初始化顶部UI
	@SuppressWarnings("deprecation")
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if("2".equals(mCheckPhoneType))
		{
			titleTextView.setText(getString(R.string.system_setting_res_findpassword));
		}
		else 
		{
			titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		}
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
		phonenumber_edittext = (EditText) findViewById(R.id.phonenumber_edittext);
		checkphone_textview=(TextView)findViewById(R.id.checkphone_textview);
		// The description is set only for "1" and "2"; any other type keeps the layout's text.
		if("1".equals(mCheckPhoneType))
		{
			checkphone_textview.setText(getString(R.string.system_setting_res_bindingphonedes));
		}
		else if ("2".equals(mCheckPhoneType))
		{
			checkphone_textview.setText(getString(R.string.system_setting_res_findpassworddes));
		}
		nextstep_btn = (Button) findViewById(R.id.nextstep_btn);
		nextstep_btn.setOnClickListener(this);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextstep_btn:
			if (checkPhoneNumber()) {
				// Posted to mHandler rather than done inline, so hiding the keyboard and showing
				// the dialog run from the message loop after this click returns.
				mHandler.sendEmptyMessage(1);
				CheckPhoneRq mCheckPhoneRq=new CheckPhoneRq();
				if(!(mLoginEntity==null||TextUtils.isEmpty(mLoginEntity.userid)))
				{
					mCheckPhoneRq.userid=mLoginEntity.userid;
					
				}
				else 
				{
					mCheckPhoneRq.userid="-1";
				}
				mCheckPhoneRq.phonenumber=mPhoneNumber;
				mCheckPhoneRq.type=mCheckPhoneType;
				mCheckPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
				mCheckPhoneRq.channelID = LocalInformation.getChannelId(this);
				mCheckPhoneRq.deviceid = LocalInformation.getUdid(this);
				mCheckPhoneRq.imei = mUtils.getIMEI();
				mCheckPhoneRq.imsi = mUtils.getIMSI();
				new HttpMessage(mHandler, 10034, mCheckPhoneRq);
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
	
	
	//校验用户输入号码格式是否正确
	private boolean checkPhoneNumber()
	{
		boolean isPhoneNumber=false;
		// mPhoneNumber is overwritten on every attempt, including failed ones; the success branch
		// forwards whatever value it holds then.
		mPhoneNumber=phonenumber_edittext.getText().toString();
		if(!TextUtils.isEmpty(mPhoneNumber)){
			// Only the length is checked, not the characters: "13812345678" passes, while a
			// 10-character entry shows the format error toast.
			if(mPhoneNumber.length()==11)
			{
				isPhoneNumber=true;
			}
			else 
			{
				mMyDialog.getToast(this, getString(R.string.system_setting_input_errorphonenumber));
			}
		}
		else 
		{
			mMyDialog.getToast(this, getString(R.string.system_setting_input_phonenumber));
		}
		return isPhoneNumber;
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiCheckPhoneActivity.this).shutdownKeybroad(phonenumber_edittext);
				mMyDialog.getProgressDialog(UyiCheckPhoneActivity.this);
				break;
			case 10034:
				ServerResponseRs getChatBlackListRs = msg.getData().getParcelable("result");
				if (getChatBlackListRs == null) {
					mMyDialog.getToast(UyiCheckPhoneActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
				}
				else  if ("0".equals(getChatBlackListRs.result)) 
				{
					mMyDialog.getToast(UyiCheckPhoneActivity.this,getChatBlackListRs.msg); //显示提示语
				}
				else if ("1".equals(getChatBlackListRs.result)) 
				{
					SystemControllerUtil.getInstance(UyiCheckPhoneActivity.this).shutdownKeybroad(leftBtn);
					Intent smsCodeIntent=new Intent(UyiCheckPhoneActivity.this,UyiSmsCodeActivity.class);
					smsCodeIntent.putExtra("phonenumber", mPhoneNumber);
					smsCodeIntent.putExtra("type", mCheckPhoneType);
					// Unlike the removal screen, this one stays open and waits for the SMS
					// screen's result.
					UyiCheckPhoneActivity.this.startActivityForResult(smsCodeIntent, REQUESTCODE);
				}
				// Closed after every 10034 reply, whether it is null, "0", "1" or another result.
				mMyDialog.closeProgressDialog(null);
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	
	
	
	
	
	
	
	
	
	
	//获取传过来的类型 1=绑定手机号码 2=找回密码 3=解除绑定 默认1
	private void getCheckPhoneType()
	{
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null)
		{
			String mType=mBundle.getString("type");
			if(!TextUtils.isEmpty(mType))
			{
				mCheckPhoneType=mType;
			}
			
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with 1, so only an SMS screen that
		// returns result code 1 closes this one; any other result leaves it open for another try.
		if(resultCode==REQUESTCODE)
		{
			finish();
		}
	}
}
