/*
 * Shows the logged-in user's name, id, point balance and discount, plus one exchange row per prop
 * the server lists. onCreate fills the header from stored login info and sends request 10110 only
 * when a user id is present. The reply handler fills balance and discount and adds a row built by
 * a new IntegralExchangeLogic for each list entry. Each row reports a new balance through
 * requestExchangeCallBack, which rewrites the balance text. onResume reloads the login info only
 * when it was null and does not send the request again.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.IntegralExchangeLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetExchangePropsListRq;
import com.pritero.showvideo.http.entity.GetExchangePropsListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

public class IntegralMallActivity extends MyAcitvity implements IntegralExchangeLogic.ExchangeLogicCallBack{
	private TextView titleTextView;
	private LoginEntity mLoginEntity;
	private Button leftBtn;
	private TextView integral_username_textview;
	private TextView integral_userid_textview;
	private TextView integral_balance_textview;
	private LinearLayout integral_exchange_goods_layout;
	private TextView integral_discount_textview;
	/**
	 * One dialog helper shared by this screen and every row's IntegralExchangeLogic.
	 */
	private MyDialog mMyDialog;
	/**
	 * Discount from the last successful reply; rows are built only when it is non-null.
	 */
	private String mDiscount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralmall);// 设置contentview
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog=new MyDialog();

		init();
		// Without a user id no request is sent, so balance, discount and rows keep their layout
		// defaults.
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			requestForData();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        if(mLoginEntity==null){
        	mLoginEntity= DB_CommonData.getLoginInfo(this);
        }
    }
	
	/**
	 * 初始化根布局
	 */
	private void init() {
		topInit();

		centerInit();
	}

	/**
	 * 顶部
	 */
	private void topInit() {

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_exchange_tool));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * 中部
	 */
	private void centerInit() {
		integral_username_textview = (TextView) findViewById(R.id.integral_username_textview);
		integral_userid_textview = (TextView) findViewById(R.id.integral_userid_textview);
		integral_balance_textview = (TextView) findViewById(R.id.integral_balance_textview);
		integral_discount_textview = (TextView) findViewById(R.id.integral_discount_textview);
		integral_exchange_goods_layout = (LinearLayout) findViewById(R.id.integral_exchange_goods_layout);
		if (mLoginEntity != null) {
			if (!TextUtils.isEmpty(mLoginEntity.username)) {
				integral_username_textview.setText(mLoginEntity.username);
			}
			if (!TextUtils.isEmpty(mLoginEntity.userid)) {
				// The id is shown in parentheses, e.g. userid 123 appears as "(123)".
				integral_userid_textview.setText("(" + mLoginEntity.userid + ")");
			}
		}
	}
	
	/**
	 * 请求数据
	 */
	private void requestForData(){
		GetExchangePropsListRq getExchangePropsListRq=new GetExchangePropsListRq();
		getExchangePropsListRq.userid=mLoginEntity.userid;
		getExchangePropsListRq.version=UpdataVersionLogic.mCurrentVersion;
		getExchangePropsListRq.channelID=LocalInformation.getChannelId(this);
		getExchangePropsListRq.platform="1";
		// The same code 10110 selects the reply case in mHandler.
		new HttpMessage(mHandler, 10110, getExchangePropsListRq);
	}
	
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10110:
				GetExchangePropsListRs getExchangePropsListRs=(GetExchangePropsListRs)msg.getData().getParcelable("result");
				if(getExchangePropsListRs==null){
					mMyDialog.getToast(IntegralMallActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				}else{
					// A "0" result and a null reply both end in the same failure toast.
					if("0".equals(getExchangePropsListRs.result)){
						mMyDialog.getToast(IntegralMallActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					}else if("1".equals(getExchangePropsListRs.result)){
						mDiscount=getExchangePropsListRs.discount;
						if(getExchangePropsListRs.myIntegral!=null){
							integral_balance_textview.setText(getExchangePropsListRs.myIntegral+getString(R.string.userinfo_res_jifen));
						}
						if(mDiscount!=null){
							integral_discount_textview.setText(mDiscount+getString(R.string.integral_res_zerodiscount));
						}
						
						// Rows are appended to what the layout already holds; each gets its own
						// logic object but shares mMyDialog and mLoginEntity.
						if(getExchangePropsListRs.list!=null&&getExchangePropsListRs.list.size()>0&&mDiscount!=null){
							for(int i=0;i<getExchangePropsListRs.list.size();i++){
								IntegralExchangeLogic integralExchangeLogic=new IntegralExchangeLogic(IntegralMallActivity.this, mMyDialog, mLoginEntity);
								integral_exchange_goods_layout.addView(integralExchangeLogic.getIntegralExchageItem(mDiscount,getExchangePropsListRs.list.get(i), getExchangePropsListRs.myIntegral));
								// The callback is registered on each row so that an exchange made
								// from that row updates the balance shown here.
								integralExchangeLogic.setCallBack(IntegralMallActivity.this);
							}
						}
					}
				}
				
				
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});
	

	@Override
	public void onClick(View v) {
		if(mLoginEntity!=null){
			try{
				Long.parseLong(mLoginEntity.myIntegral);
			}catch(NumberFormatException e){
			}
		}
		
		
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
		// Unlike the owner list screen, the base class sees the click only after this method has
		// handled the back button.
		super.onClick(v);
	}

	@Override
	public void requestExchangeCallBack(String myIntegral) {
		// myIntegral is the balance the row reports after an exchange, shown with the same suffix
		// as the initial balance.
		integral_balance_textview.setText(myIntegral+getString(R.string.userinfo_res_jifen));
	}

}
