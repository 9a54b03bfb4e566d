/*
 * Shows whether the stored login has a bound number, in isbangemail. It switches between an
 * "unbound" layout and a "bound" layout that shows the number masked. The state is re-read on
 * every resume, so changes made by the add-binding screen or the unbind screen show up on return.
 * The add button opens UyiAddBandingActivity with type "1", and the remove button opens
 * UyiBandingSmsCodeActivity with type "3".
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.util.SystemControllerUtil;

public class UyiBandingStatusActivity extends MyAcitvity{
	
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private LinearLayout unbanding_layout;
	private LinearLayout banding_layout;
	private Button addbanding_btn;
	private Button removebinding_btn;
	private TextView phonenumber_textview;
	
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	
	/**
	 * Keeps "1" when the intent has no "type" extra or an empty one.
	 */
	private String mCheckPhoneType = "1";// 检查什么类型(1绑定2找回密码)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyibandingstatus);
		mMyDialog = MyDialog.getInstance();
		getCheckPhoneType();
		init();
	}
	
	private void init(){
		topInit();
		centerInit();
	}
	
	private void topInit(){
		titleTextView = (TextView) findViewById(R.id.topTitle);
		// The type only selects the title here; the login check in onResume also depends on it.
		if ("2".equals(mCheckPhoneType))
			titleTextView.setText(getString(R.string.system_setting_res_findpassword));
		else
			titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	
	private void centerInit(){
		unbanding_layout = (LinearLayout) findViewById(R.id.unbanding_layout);
		banding_layout = (LinearLayout) findViewById(R.id.banding_layout);
		addbanding_btn = (Button) findViewById(R.id.addbanding_btn);
		addbanding_btn.setOnClickListener(this);
		removebinding_btn = (Button) findViewById(R.id.removebinding_btn);
		removebinding_btn.setOnClickListener(this);
		phonenumber_textview = (TextView) findViewById(R.id.phonenumber_textview);
	}
	
	protected void onResume(){
		super.onResume();
		// Reloaded on each resume rather than once in onCreate, so the unbind screen clearing
		// isbangemail is reflected on return.
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		// Only type "1" requires a login; for other types, a missing login falls through to the
		// unbound layout.
		if (mLoginEntity == null && "1".equals(mCheckPhoneType)){
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			finish();
		}
		if (mLoginEntity == null
				||
			mLoginEntity != null && TextUtils.isEmpty(mLoginEntity.isbangemail)){
			unbanding_layout.setVisibility(View.VISIBLE);
			banding_layout.setVisibility(View.GONE);
		}else {
			unbanding_layout.setVisibility(View.GONE);
			banding_layout.setVisibility(View.VISIBLE);
			// Masks only an 11-digit run, so "12345678901" becomes "123****8901"; shorter values
			// are shown unchanged.
			phonenumber_textview.setText(mLoginEntity.isbangemail.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		}
	}
	
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
			
		case R.id.addbanding_btn:{
			Intent mIntent = new Intent(this, UyiAddBandingActivity.class);
			mIntent.putExtra("type", "1");
			startActivity(mIntent);
		}
			break;
			
		case R.id.removebinding_btn: {
			Intent smsCodeIntent = new Intent(this, UyiBandingSmsCodeActivity.class);// type=3解除绑定
			// Type "3" makes UyiBandingSmsCodeActivity take the path that clears the stored
			// binding after the code is accepted.
			smsCodeIntent.putExtra("type", "3");
			startActivity(smsCodeIntent);
		}
			break;
			
		default:
			break;
		}
	}

	// 获取检查类型
	private void getCheckPhoneType(){
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null){
			String mType = mBundle.getString("type");
			if (!TextUtils.isEmpty(mType)){
				mCheckPhoneType = mType;
			}
		}
	}
}
