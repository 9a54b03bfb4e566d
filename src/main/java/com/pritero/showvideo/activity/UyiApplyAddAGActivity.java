/*
 * Lets the user apply to join a group at one of its unfilled positions. onCreate reads the group
 * object and group id from the intent extras and closes the screen if either is missing. Otherwise
 * it binds the views and sends request 10057 for the open positions. The handler stores that list
 * and preselects a random entry, and the position row opens a picker over the same list. Submit
 * sends request 10056 with the chosen position and the typed reason, and finishes the screen on
 * success. mSelectPosition indexes mUnFullRowList, with -1 meaning nothing is chosen yet.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGInfoRsEntity;
import com.pritero.showvideo.http.entity.AGUnfullRowListRq;
import com.pritero.showvideo.http.entity.AGUnfullRowListRs;
import com.pritero.showvideo.http.entity.AGUnfullRowListRsEntity;
import com.pritero.showvideo.http.entity.ApplyAddAGRq;
import com.pritero.showvideo.http.entity.ApplyAddAGRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * 申请加入军团
 */

public class UyiApplyAddAGActivity extends MyAcitvity {
	/**
	 * 顶部栏
	 */
	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	
	/**
	 * 中间内容
	 */
	private TextView agname_textview,agposition_textview,input_textview;
	private LinearLayout agposition_layout;
	private ImageView addag_imageview;
	private EditText addreason_edittext;
	private Button sumbit_btn;
	/**
	 * 军团组id
	 */
	private String mGroupid;
	/**
	 * Taken from the "aginfo" extra; it is non-null whenever init runs, because onCreate stops
	 * first otherwise.
	 */
	private AGInfoRsEntity mAGInfoRsEntity;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	/**
	 * Null until a 10057 reply with at least one entry arrives.
	 */
	private ArrayList<AGUnfullRowListRsEntity> mUnFullRowList;
	
	/**
	 * Set from a random pick on load or from the picker; -1 blocks submission.
	 */
	private int mSelectPosition = -1;//选择的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_applyaddag);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		
		// Must run before init, because centerInit reads mAGInfoRsEntity.agname. A screen that it
		// closes goes no further.
		getArmyGroupInfo();
		if (isFinishing()) return;
		init();
		requestAGUnfullRowList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A null login does not stop onCreate, whose requests then go out with user id "-1". The
		// screen is only closed here, after they were sent.
		if(mLoginEntity==null){
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
		}
	}
	
	private void init(){
		topInit();
		centerInit();
	}
	private void topInit(){
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_applyaddag));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	private void centerInit(){
		agname_textview = (TextView) findViewById(R.id.agname_textview);
		agposition_textview = (TextView) findViewById(R.id.agposition_textview);
		input_textview = (TextView) findViewById(R.id.input_textview);
		// Starts at 10 of 10 characters left; the same format string is reused as the user types.
		input_textview.setText(String.format(getString(R.string.armygroup_res_agnoticelimite), "10","10"));
		agposition_layout = (LinearLayout) findViewById(R.id.agposition_layout);
		agposition_layout.setOnClickListener(this);
		addag_imageview = (ImageView) findViewById(R.id.addag_imageview);
		addreason_edittext = (EditText) findViewById(R.id.addreason_edittext);
		addreason_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus)addag_imageview.setBackgroundResource(R.drawable.textinput_focus);
				else addag_imageview.setBackgroundResource(R.drawable.textinput_unfocus);
			}
		});
		addreason_edittext.addTextChangedListener(new TextWatcher() {
			@SuppressWarnings("static-access")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining count is 10 minus the current length. For example, 3 typed characters
				// show 7, and 12 show -2, because the field length is not capped in this code.
				input_textview.setText(String.format(getString(R.string.armygroup_res_agnoticelimite), 10-s.length(),10));
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		sumbit_btn = (Button) findViewById(R.id.sumbit_btn);
		sumbit_btn.setOnClickListener(this);
		// Safe to dereference here only because getArmyGroupInfo has already confirmed the entity
		// is present.
		if(!TextUtils.isEmpty(mAGInfoRsEntity.agname))agname_textview.setText(mAGInfoRsEntity.agname);
	}
	
	private void requestAGUnfullRowList(){
		// Message 1 shows the progress dialog; the 10057 reply closes it on every path.
		mHandler.sendEmptyMessage(1);
		AGUnfullRowListRq mAGUnfullRowListRq = new AGUnfullRowListRq();
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid))mAGUnfullRowListRq.userid = mLoginEntity.userid;
		else mAGUnfullRowListRq.userid = "-1";
		mAGUnfullRowListRq.groupid = mGroupid;
		mAGUnfullRowListRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGUnfullRowListRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10057,mAGUnfullRowListRq);
	}
	
	private void requestApplyAddAG(){
		// The index is valid only because it comes from the list just stored, either by random
		// pick or by the picker's which.
		if(mSelectPosition!=-1){
			mHandler.sendEmptyMessage(1);
			ApplyAddAGRq mApplyAddAGRq = new ApplyAddAGRq();
			if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid))mApplyAddAGRq.userid = mLoginEntity.userid;
			else mApplyAddAGRq.userid = "-1";
			mApplyAddAGRq.groupid = mGroupid;
			mApplyAddAGRq.position = mUnFullRowList.get(mSelectPosition).position;
			String addReason = addreason_edittext.getText().toString();
			if(!TextUtils.isEmpty(addReason))mApplyAddAGRq.des = addReason;
			else mApplyAddAGRq.des = "&#160;";
			mApplyAddAGRq.version = UpdataVersionLogic.mCurrentVersion;
			mApplyAddAGRq.channelID = LocalInformation.getChannelId(this);
			new HttpMessage(mHandler, 10056,mApplyAddAGRq);
		}else if(mSelectPosition==-1){
			mMyDialog.getToast(this,getString(R.string.armygroup_res_datanotcomplete));
		}
	}
	
	private void getArmyGroupInfo(){
		Bundle mBundle = getIntent().getExtras();
		if(mBundle!=null){
			// A value of another type under "aginfo" would throw ClassCastException at this cast.
			mAGInfoRsEntity = (AGInfoRsEntity) mBundle.get("aginfo");
			String groupid = mBundle.getString("groupid");
			if(!TextUtils.isEmpty(groupid))mGroupid = groupid;
		}
		// Either missing value ends the screen; onCreate checks isFinishing right after this call.
		if(mAGInfoRsEntity==null||TextUtils.isEmpty(mGroupid)){
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(UyiApplyAddAGActivity.this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.agposition_layout:
			// Before a non-empty list has arrived, tapping the position row does nothing.
			if(mUnFullRowList!=null){
			int size = mUnFullRowList.size();
				if(size>0){
					String [] items = new String[size];
					for(int i=0;i<size;i++){
						items[i] = mUnFullRowList.get(i).positionname;
					}
					// The item order matches mUnFullRowList, so the picker's which is a direct
					// index into it.
					mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSelectPosition = which;
							agposition_textview.setText(mUnFullRowList.get(mSelectPosition).positionname);
						}
					});
				}
			}
			break;
		case R.id.sumbit_btn:
			requestApplyAddAG();
			break;
		}
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			// Unlike the daily reward screen, replies here are read without checking an isNetWork
			// flag.
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiApplyAddAGActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiApplyAddAGActivity.this,null);
				break;
			case 10057:
				AGUnfullRowListRs mAGUnfullRowListRs = (AGUnfullRowListRs) msg.getData().getParcelable("result");
				if(mAGUnfullRowListRs==null){
					mMyDialog.getToast(UyiApplyAddAGActivity.this,getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else if("0".equals(mAGUnfullRowListRs.result)){
					mMyDialog.getToast(UyiApplyAddAGActivity.this,mAGUnfullRowListRs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if("1".equals(mAGUnfullRowListRs.result)){
					int size = mAGUnfullRowListRs.list!=null ? mAGUnfullRowListRs.list.size() : 0;
					if(mAGUnfullRowListRs.list!=null&&size>0){
						mUnFullRowList = mAGUnfullRowListRs.list;
						// Preselects a position at random; with 3 open positions, mSelectPosition
						// becomes 0, 1 or 2.
						mSelectPosition = new Random().nextInt(size);
						agposition_textview.setText(mUnFullRowList.get(mSelectPosition).positionname);
					}else{
						// With no open positions the list stays null and mSelectPosition stays -1,
						// so submitting only shows the incomplete-data toast.
						agposition_textview.setText(getString(R.string.armygroup_res_agrowfull));
					}
				}
				mMyDialog.closeProgressDialog(null);
				break;
			case 10056:
				ApplyAddAGRs mApplyAddAGRs = (ApplyAddAGRs) msg.getData().getParcelable("result");
				if(mApplyAddAGRs==null){
					mMyDialog.getToast(UyiApplyAddAGActivity.this,getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else if("0".equals(mApplyAddAGRs.result)){
					mMyDialog.getToast(UyiApplyAddAGActivity.this,mApplyAddAGRs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if("1".equals(mApplyAddAGRs.result)){
					mMyDialog.getToast(UyiApplyAddAGActivity.this,getString(R.string.armygroup_res_applyaddag_success));
					// The close call below still runs after finish, so the dialog is dismissed as
					// the screen closes.
					finish();
				}
				mMyDialog.closeProgressDialog(null);
				break;
			default:
				break;
			}
			return false;
		}
	});
}
