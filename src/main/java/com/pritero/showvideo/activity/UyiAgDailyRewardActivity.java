/*
 * Shows the signed-in user's daily reward figures for a group and lets them claim the reward.
 * onCreate loads the stored login record, binds the views and sends request 10050 for the reward
 * info. The claim button queues message 1 to show a progress dialog and then sends request 10051.
 * Both replies come back through mHandler. A successful claim triggers a fresh 10050 request, so
 * the figures and the button state are redrawn from the server's new data by resetCenterInit.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRq;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRs;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRsEntity;
import com.pritero.showvideo.http.entity.GetAgRewardRq;
import com.pritero.showvideo.http.entity.GetAgRewardRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 显示军团奖励的界面
 */

public class UyiAgDailyRewardActivity extends MyAcitvity {
	/**
	 * 顶部栏控件
	 */
	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	
	/**
	 * 中间内容控件
	 */
	private TextView spendingreward_textview,getyesterday_textview,agdailyrewardcount_textview,agdevotevalue_textview,myagdailyreward_textview;
	private Button getreward_btn;
	
	/**
	 * Login record read once in onCreate; it may be null, and both request methods then return
	 * without sending anything.
	 */
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agdailyreward);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog =  MyDialog.getInstance();
		
		// Views must be bound before the first request, because the 10050 reply writes into the
		// text views and the button found in centerInit.
		init();
		requestGetAgDailyRewardInfo();
	}
	
	private void init(){
		topInit();
		centerInit();
	}
	
	private void topInit(){
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_agdailyreward));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		spendingreward_textview = (TextView) findViewById(R.id.spendingreward_textview);
		getyesterday_textview = (TextView) findViewById(R.id.getyesterday_textview);
		agdailyrewardcount_textview = (TextView) findViewById(R.id.agdailyrewardcount_textview);
		agdevotevalue_textview = (TextView) findViewById(R.id.agdevotevalue_textview);
		myagdailyreward_textview = (TextView) findViewById(R.id.myagdailyreward_textview);
		
		getreward_btn = (Button) findViewById(R.id.getreward_btn);
		getreward_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(UyiAgDailyRewardActivity.this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:
			// Help dialog only; its callback is empty, so dismissing it triggers nothing else.
			mMyDialog.getAlertDialog(this, getString(R.string.armygroup_res_aboutagrewarddes), getString(R.string.armygroup_res_agdailyrewarddes), getString(R.string.chatroom_res_iknow), false, new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				}
			});
			break;
		case R.id.getreward_btn:
			requestGetAgReward(); 
			break;
		}
	}
	
	/**
	 * 取得军团日奖励
	 */
	private void requestGetAgDailyRewardInfo(){
		// Without a group id no request is made, and the screen keeps the texts from the layout.
		if(mLoginEntity==null || TextUtils.isEmpty(mLoginEntity.groupid))
			return;
		
		GetAgDailyRewardInfoRq mGetAgDailyRewardInfoRq = new GetAgDailyRewardInfoRq();
		// An empty user id is sent as "-1" rather than left empty; the claim request does the
		// same.
		if(!TextUtils.isEmpty(mLoginEntity.userid))mGetAgDailyRewardInfoRq.userid = mLoginEntity.userid;
		else mGetAgDailyRewardInfoRq.userid = "-1";
		mGetAgDailyRewardInfoRq.groupid = mLoginEntity.groupid;
		mGetAgDailyRewardInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetAgDailyRewardInfoRq.channelID = LocalInformation.getChannelId(UyiAgDailyRewardActivity.this);
		// The reply is posted to mHandler with what 10050 and is read there from the "result"
		// parcelable and the "isNetWork" flag.
		new HttpMessage(mHandler, 10050,mGetAgDailyRewardInfoRq);
	}
	
	/**
	 * 领取军团日奖励
	 */
	private void requestGetAgReward(){
		// Only a null login stops the claim; the group id is sent as stored.
		if(mLoginEntity==null)
			return;
		// Message 1 is queued, not run inline, so the progress dialog appears once this method has
		// returned to the main loop.
		mHandler.sendEmptyMessage(1);
		GetAgRewardRq mGetAgRewardRq = new GetAgRewardRq();
		if(!TextUtils.isEmpty(mLoginEntity.userid))mGetAgRewardRq.userid = mLoginEntity.userid;
		else mGetAgRewardRq.userid = "-1";
		mGetAgRewardRq.groupid = mLoginEntity.groupid;
		mGetAgRewardRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetAgRewardRq.channelID = LocalInformation.getChannelId(UyiAgDailyRewardActivity.this);
		new HttpMessage(mHandler, 10051,mGetAgRewardRq);
	}
	
	private void resetCenterInit(GetAgDailyRewardInfoRsEntity entity){
		if(entity==null)
			return;
		// Empty fields leave the previous text in place, so a partial reply does not blank figures
		// already shown.
		if(!TextUtils.isEmpty(entity.csumereward))spendingreward_textview.setText(entity.csumereward);
		if(!TextUtils.isEmpty(entity.noreceive))getyesterday_textview.setText(entity.noreceive);
		if(!TextUtils.isEmpty(entity.armypaytotal))agdailyrewardcount_textview.setText(entity.armypaytotal);
		// Unlike the other figures, the contribution value is set without an emptiness check.
		agdevotevalue_textview.setText(entity.dvforce);
		if(!TextUtils.isEmpty(entity.myarmypay))myagdailyreward_textview.setText(entity.myarmypay);

		// isreceive picks the button state: "0" makes it a live claim button, while "1", "2" and
		// "3" each show their own label on the unfocused background with a null listener, so taps
		// do nothing. Any other value leaves the button as it was.
		if(!TextUtils.isEmpty(entity.isreceive)){
			if("0".equals(entity.isreceive)){
				getreward_btn.setText(getString(R.string.armygroup_res_getagreward));
				getreward_btn.setBackgroundResource(R.drawable.ue_openguardian_bg);
				getreward_btn.setOnClickListener(this);
			}else if("1".equals(entity.isreceive)){
				getreward_btn.setText(getString(R.string.armygroup_res_gettodayagvalue));
				getreward_btn.setBackgroundResource(R.drawable.ue_cancelguardian_unfocus);
				getreward_btn.setOnClickListener(null);
			}else if("2".equals(entity.isreceive)){
				getreward_btn.setText(getString(R.string.armygroup_res_todaynotagvalue));
				getreward_btn.setBackgroundResource(R.drawable.ue_cancelguardian_unfocus);
				getreward_btn.setOnClickListener(null);
			}else if("3".equals(entity.isreceive)){
				getreward_btn.setText(getString(R.string.armygroup_res_agvaluecalculate));
				getreward_btn.setBackgroundResource(R.drawable.ue_cancelguardian_unfocus);
				getreward_btn.setOnClickListener(null);
			}
		}
	}
		
		/**
		 * Built in a field initializer, so it uses the looper of the thread that creates the
		 * activity, and all replies run there.
		 */
		private Handler mHandler = new Handler(new Handler.Callback() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean handleMessage(Message msg) {
				// For message 1 the empty data bundle yields false for isNetWork, so the switch
				// below is skipped.
				if(msg.what==1){
					SystemControllerUtil.getInstance(UyiAgDailyRewardActivity.this).shutdownKeybroad(leftBtn);
					mMyDialog.getProgressDialog(UyiAgDailyRewardActivity.this,null);
				}
				// Replies are only read when the sender flagged them with isNetWork true.
				if(msg.getData().getBoolean("isNetWork")){
					switch (msg.what) {
					case 10050:
						GetAgDailyRewardInfoRs mGetAgDailyRewardInfoRs = (GetAgDailyRewardInfoRs) msg.getData().getParcelable("result");
						if(mGetAgDailyRewardInfoRs==null){
							mMyDialog.getToast(UyiAgDailyRewardActivity.this,getString(R.string.system_setting_res_serverrequestfail));
							mMyDialog.closeProgressDialog(null);break;
						}
						// "0" is a server-side failure whose own msg is shown; "1" means success
						// and the payload sits in key.
						if("0".equals(mGetAgDailyRewardInfoRs.result)){
							mMyDialog.getToast(UyiAgDailyRewardActivity.this,mGetAgDailyRewardInfoRs.msg);
							mMyDialog.closeProgressDialog(null);
						}else if("1".equals(mGetAgDailyRewardInfoRs.result)){
							resetCenterInit(mGetAgDailyRewardInfoRs.key);
						}
						break;
					case 10051:
						GetAgRewardRs mGetAgRewardRs = (GetAgRewardRs) msg.getData().getParcelable("result");
						if(mGetAgRewardRs==null){
							mMyDialog.getToast(UyiAgDailyRewardActivity.this,getString(R.string.system_setting_res_serverrequestfail));
							mMyDialog.closeProgressDialog(null);
						}else if("0".equals(mGetAgRewardRs.result)){
							mMyDialog.getToast(UyiAgDailyRewardActivity.this,mGetAgRewardRs.msg);
							mMyDialog.closeProgressDialog(null);
						}else if("1".equals(mGetAgRewardRs.result)){
							mMyDialog.getToast(UyiAgDailyRewardActivity.this,getString(R.string.armygroup_res_gettodayagvalue));
							// Refetching after a claim lets resetCenterInit switch the button
							// according to the server's new isreceive value.
							requestGetAgDailyRewardInfo();
						}
						// Runs on every 10051 outcome, so the dialog is closed even when a branch
						// above already closed it.
						mMyDialog.closeProgressDialog(null);
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
}
