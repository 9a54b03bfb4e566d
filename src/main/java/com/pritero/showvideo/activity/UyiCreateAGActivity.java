/*
 * Lets a logged-in user create an army group: they enter a name and a short name, pick one of
 * three types, choose a head image and submit. onCreate builds the helpers and wires the views,
 * and onResume reloads the login record, closing the screen if there is none. On submit,
 * requestCreateAG checks the input with checkArmyName. If mLoginEntity.isbangemail is non-empty,
 * it shows progress and sends request 10046; otherwise it offers the binding screen. mHandler
 * takes the 10046 reply and saves the group fields. If an image and a group id exist, it uploads
 * the image as request 10058, and either way the screen then finishes. mBitmap, mArmyType and
 * mLoginEntity are shared by the clicks, the activity results and the handler.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CreateAGRq;
import com.pritero.showvideo.http.entity.CreateAGRs;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.pic.UploadImage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/***
 *兵团 --- 组建兵团 
 */
public class UyiCreateAGActivity extends MyAcitvity {

	
	/**
	 * 图片（相册，照相）类
	 */
	private UploadImage mUploadImage;
	
	/**
	 * 图片（相册，照相）类 --- 选择的bitmap
	 */
	private Bitmap mBitmap;
	
	/**
	 * 自定义对话框实例
	 */
	private MyDialog mMyDialog;
	
	
	/**
	 * 登陆信息服务类
	 */
	private LoginService mLoginService;
	
	/**
	 * 用户表数据
	 */
	private LoginEntity mLoginEntity;
	
	
	
	/**
	 * 函数说明：【上面title布局】标题栏 ---  标题控件
	 */
	private TextView titleTextView;
	/**
	 * 函数说明：【上面title布局】左侧按钮
	 */
	private Button leftBtn;
	/**
	 * 函数说明：【上面title布局】右侧按钮
	 */
	private Button rightBtn;

	/**
	 * 兵团名称
	 */
	private LinearLayout agname_layout;
	/**
	 * Group name input; checkArmyName accepts 2 to 10 characters with no special characters.
	 */
	private EditText agname_edittext;
	
	/**
	 * 兵团简称
	 */
	private LinearLayout agshortname_layout;
	/**
	 * Short name input; checkArmyName accepts exactly 2 characters with no special characters.
	 */
	private EditText agshortname_edittext;
	
	
	/**
	 * 选择兵种
	 */
	private String mArmyType = "1";
	/**
	 * Each type has a layout and an image view, and a click on either one passes that image view's
	 * id to setArmyTypeImageView.
	 */
	private LinearLayout landarmy_layout;
	private ImageView landarmy_imageview;
	private LinearLayout navyarmy_layout;
	private ImageView navyarmy_imageview;
	private LinearLayout airarmy_layout;
	private ImageView airarmy_imageview;
	/**
	 * 提交按钮
	 */
	private Button submit_btn;

	/**
	 * 兵团头像
	 */
	private ImageView agheadicon_imageview;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.activity_createag);
		
		
		
		/**
		 * 初始化图片处理类
		 */
		mUploadImage = new UploadImage(UyiCreateAGActivity.this);
		
		
		/**
		 * 自定义对话框实例
		 */
		mMyDialog = MyDialog.getInstance();
		
		
		/**
		 * 创建数据库操作类
		 */
		mLoginService = new LoginService();
		
		
		// Runs after the helpers exist, so the click handlers wired here can use mUploadImage and
		// mMyDialog.
		init();
	}

	


	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Reloaded on every resume, so requestCreateAG and checkArmyName read the record as stored
		// at the latest resume.
		mLoginEntity = DB_CommonData.getLoginInfo(UyiCreateAGActivity.this);
		if (mLoginEntity == null) {
			mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.error_res_exception));
			// finish does not return, but nothing else follows in this method; later methods use
			// mLoginEntity without a null check, so the screen must not stay open with it null.
			finish();
		}
		
	}
	



	private void init() {
		topInit();
		centerInit();
	}
	/**
	 * 函数说明：【上面title布局】部分初始化
	 */
	private void topInit(){
		// Sets up the title bar: a back button and a help button, both handled by onClick.
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_createarmygroup));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(UyiCreateAGActivity.this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(UyiCreateAGActivity.this);
	
	}

	/**
	 * 函数说明：【中间内容部分】部分初始化
	 */
	private void centerInit(){
		
		// The two row layouts only move focus to their edit text, so tapping anywhere on a row
		// starts editing it.
		agname_layout = (LinearLayout) findViewById(R.id.agname_layout);
		agname_layout.setOnClickListener(UyiCreateAGActivity.this);
		agshortname_layout = (LinearLayout) findViewById(R.id.agshortname_layout);
		agshortname_layout.setOnClickListener(UyiCreateAGActivity.this);
		
		landarmy_layout = (LinearLayout) findViewById(R.id.landarmy_layout);
		landarmy_layout.setOnClickListener(UyiCreateAGActivity.this);
		navyarmy_layout = (LinearLayout) findViewById(R.id.navyarmy_layout);
		navyarmy_layout.setOnClickListener(UyiCreateAGActivity.this);
		airarmy_layout = (LinearLayout) findViewById(R.id.airarmy_layout);
		airarmy_layout.setOnClickListener(UyiCreateAGActivity.this);
		agheadicon_imageview = (ImageView) findViewById(R.id.agheadicon_imageview);
		agheadicon_imageview.setOnClickListener(UyiCreateAGActivity.this);
		landarmy_imageview = (ImageView) findViewById(R.id.landarmy_imageview);
		landarmy_imageview.setOnClickListener(UyiCreateAGActivity.this);
		navyarmy_imageview = (ImageView) findViewById(R.id.navyarmy_imageview);
		navyarmy_imageview.setOnClickListener(UyiCreateAGActivity.this);
		airarmy_imageview = (ImageView) findViewById(R.id.airarmy_imageview);
		airarmy_imageview.setOnClickListener(UyiCreateAGActivity.this);
		agname_edittext = (EditText) findViewById(R.id.agname_edittext);
		agshortname_edittext = (EditText) findViewById(R.id.agshortname_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(UyiCreateAGActivity.this);
		
	}
	





	//  回调结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Any exception, including one from resultPhoto, goes to the catch, which shows the upload
		// error toast unless the request code is 1000.
		try {
			// Request code 1000 is skipped here and in the catch below. Any other code replaces
			// mBitmap, but only code 3 updates the preview.
			if(resultCode == RESULT_OK && requestCode != 1000){
				// Cleared first, so if resultPhoto throws, mBitmap stays null and checkArmyName
				// will refuse to submit.
				mBitmap = null;
				mBitmap = mUploadImage.resultPhoto(requestCode, data);
				// For the crop result, a null bitmap shows the upload error toast instead of a
				// preview.
				if (requestCode == ConstantUtil.PHOTO_CUT_DATA) {
					if (mBitmap != null) {
						// 选择
						agheadicon_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(),mBitmap));
					} else {
						// 上传错误
						mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.error_image_upload));
					}
				}
			}
		} catch (Exception e) {
			if (requestCode != 1000) {
				mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.error_image_upload));
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; every listener in topInit and centerInit points here.
		switch (v.getId()) {
		
		case R.id.agheadicon_imageview: // 兵团头像
			mUploadImage.clickUploadImage();
			break;
		case R.id.agname_layout:
			agname_edittext.requestFocus();
			break;
		case R.id.agshortname_layout:
			agshortname_edittext.requestFocus();
			break;
		// The layout and the image view for a type share one path, so tapping either selects that
		// type.
		case R.id.landarmy_layout: 
			setArmyTypeImageView(landarmy_imageview.getId());
			break;
		case R.id.landarmy_imageview: 
			setArmyTypeImageView(landarmy_imageview.getId());
			break;
		case R.id.navyarmy_layout:
			setArmyTypeImageView(navyarmy_imageview.getId());
			break;
		case R.id.navyarmy_imageview: 
			setArmyTypeImageView(navyarmy_imageview.getId());
			break;
		case R.id.airarmy_layout:
			setArmyTypeImageView(airarmy_imageview.getId());
			break;
		case R.id.airarmy_imageview: 
			setArmyTypeImageView(airarmy_imageview.getId());
			break;
		case R.id.submit_btn: 
			requestCreateAG();
			break;
			
		case R.id.leftBtn:
			// Hides the keyboard before leaving so it does not stay on screen after finish.
			SystemControllerUtil.getInstance(UyiCreateAGActivity.this).shutdownKeybroad(leftBtn);
			finish();
			break;
			
		case R.id.rightBtn:
			// Help dialog only; its callback ignores the result.
			mMyDialog.getAlertDialog(UyiCreateAGActivity.this, getString(R.string.armygroup_res_aboutarmygroup),
										getString(R.string.userinfo_res_usehelp_armygroup), null, false,
										new UyiCommonCallBack() {
											
											@Override
											public void commonCallback(boolean iSsuccess, String successDes, String failReason) {
												
											}
										});
			
			break;

		}
	}
	
	
	
	/**
	 * 组建兵团
	 */
	private void requestCreateAG() {
		// If any check fails, checkArmyName has already shown a toast, so nothing more is done
		// here.
		if (checkArmyName()) { // 检测
			if (!TextUtils.isEmpty(mLoginEntity.isbangemail)) { // 绑定
				// Posted to mHandler, so the keyboard closes and the progress dialog opens on the
				// next pass of the main loop while the request is built.
				mHandler.sendEmptyMessage(1);

				CreateAGRq mCreateAGRq = new CreateAGRq();
				mCreateAGRq.agname = agname_edittext.getText().toString();
				mCreateAGRq.agshortname = agshortname_edittext.getText().toString();
				mCreateAGRq.type = this.mArmyType;
				mCreateAGRq.userid = mLoginEntity.userid;
				mCreateAGRq.version = UpdataVersionLogic.mCurrentVersion;
				mCreateAGRq.channelID = LocalInformation.getChannelId(this);
				// Request id 10046; mHandler's case 10046 reads the reply from the message's
				// "result" parcelable.
				new HttpMessage(mHandler, 10046, mCreateAGRq);
				
			} else { // 提示请绑定手机号, 去绑定手机号
				mMyDialog.getAlertDialog(UyiCreateAGActivity.this,
											getString(R.string.armygroup_res_bangdingphonecode),
											getString(R.string.armygroup_res_bangdingphonecodedes),
											null, true, new UyiCommonCallBack() {
												@Override
												public void commonCallback(boolean iSsuccess, String successDes, String failReason) {
													// A positive answer opens the binding screen with
													// type "1"; a negative one leaves this screen as it
													// is.
													if (iSsuccess) {
														Intent bandingStatusIntent = new Intent(UyiCreateAGActivity.this, UyiBandingStatusActivity.class);
														bandingStatusIntent.putExtra("type", "1");
														UyiCreateAGActivity.this.startActivity(bandingStatusIntent);
													}
												}
											});
				return;
			}
		}
	}
	
	
	
	/**
	 * Handles the pre-submit step (1) and the replies to the create request (10046) and the image
	 * upload (10058), all on the main thread. Returning false lets the Handler's own handleMessage
	 * run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 提交数据到服务器之前
				SystemControllerUtil.getInstance(UyiCreateAGActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiCreateAGActivity.this, null);
				break;
			case 10046: // 组建兵团回调
				
				// A null result means the request itself failed, so a generic server error toast
				// is shown and the progress dialog is closed.
				CreateAGRs mCreateAGRs = msg.getData().getParcelable("result");
				if (mCreateAGRs == null) {
					mMyDialog.getToast(UyiCreateAGActivity.this,
										getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(mCreateAGRs.result)) { // 组建兵团失败
					mMyDialog.getToast(UyiCreateAGActivity.this, mCreateAGRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mCreateAGRs.result)) { // 组建兵团成功 // 保存数据和数据库
					// With no key in the reply, only the progress dialog is closed; the screen
					// stays open.
					if (mCreateAGRs.key != null) {
						
						
						// 保存
						 mLoginEntity.groupid = mCreateAGRs.key.groupid;
						 mLoginEntity.aglevel = mCreateAGRs.key.aglevel;
						 mLoginEntity.agname = mCreateAGRs.key.agname;
						 mLoginEntity.agshortname = mCreateAGRs.key.agshortname;
						 mLoginEntity.agvalue = mCreateAGRs.key.agvalue;
						 mLoginEntity.mypositon = mCreateAGRs.key.mypositon;
						 mLoginEntity.mypositonname = mCreateAGRs.key.mypositonname;
						 mLoginEntity.isreceive = mCreateAGRs.key.isreceive;
						 mLoginEntity.agtype = mCreateAGRs.key.agtype;
						 // Group data is saved before the image upload, so it is kept even if the
						 // upload fails.
						 mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						
						 // Example: with an image chosen and groupid "7", the progress dialog
						 // stays open while the upload runs. With no groupid, the screen finishes
						 // at once.
						 if (mBitmap != null && !TextUtils.isEmpty(mLoginEntity.groupid)) {
							updateAGPic();
						} else {
							mMyDialog.getToast(UyiCreateAGActivity.this,
									getString(R.string.armygroup_createarmygroup_success));
							mMyDialog.closeProgressDialog(null);
							finish();
						}
					} else {
						mMyDialog.closeProgressDialog(null);
					}
				}
				break;
			case 10058: // 兵团头像上传回调
				
				
				// Null means the upload request itself failed.
				UploadImgRs imgRs = msg.getData().getParcelable("result");
				if (imgRs == null) {
					mMyDialog.getToast(UyiCreateAGActivity.this,
							getString(R.string.error_image_upload));
				} else if (imgRs.result.equals("1")) { // 更新成功， 保存数据库
					
					// On success the server's image path is stored in the login record.
					mLoginEntity.agheadiconurl = imgRs.path;
					mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
				} else { // 更新失败
					mMyDialog.getToast(UyiCreateAGActivity.this, imgRs.msg);
				}
				// The group was already created, so success is reported and the screen finishes
				// whatever the upload result, after any upload error toast.
				mMyDialog.getToast(UyiCreateAGActivity.this,
						getString(R.string.armygroup_createarmygroup_success));
				mMyDialog.closeProgressDialog(null);
				finish();
				break;
			
			default:
				break;
			}
			return false;
		}
	});
	
	
	/**
	 *兵团头像上传
	 */
	private void updateAGPic(){
		
		UploadImgRq rq = new UploadImgRq();
		rq.bitmap = mBitmap;
		// The upload is keyed by the new group's id, passed in the userid field.
		rq.userid = mLoginEntity.groupid;
		new HttpMessage(mHandler, 10058, rq);
	}
	
	
	
	/**
	 * 函数说明：检测兵团名称、简称、兵种等级条件和头像
	 */
	private boolean checkArmyName() {
		boolean mIsOK = true;
		// An empty name and a name of the wrong length show the same message; for example "A" (1
		// character) and an 11-character name are both rejected.
		String agname = agname_edittext.getText().toString();
		if (TextUtils.isEmpty(agname)) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agnameempty));
			return false;
		} else if (agname.length() < 2 || agname.length() > 10) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agnameempty));
			return false;
		} else if (CommonData.getInstance().isSpecialCharacters(agname)) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agname_special));
			return false;
		} 
		
		
		// Example: "AB" passes the length check, while "A" and "ABC" fail it.
		String agshortname = agshortname_edittext.getText().toString();
		if (TextUtils.isEmpty(agshortname)) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agshortnameempty));
			return false;
		} else if (agshortname.length() != 2) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agshortnameempty));
			return false;
		} else if (CommonData.getInstance().isSpecialCharacters(agshortname)) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agshortname_special));
			return false;
		} 
		
		
		
		
		// 检测等级
		if ("1".equals(mArmyType)) { // 选择陆军 , 等级不能低于15
			// Type 1 needs richeslevel of at least 15. A null or non-numeric value makes parseInt
			// throw NumberFormatException, so it counts as 0 and fails.
			int richeslevel = 0;
			try {
				richeslevel = Integer.parseInt(mLoginEntity.richeslevel);
			} catch (NumberFormatException e) {

			}
			if (richeslevel < 15) {
				mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_misslandarmyconditions));
				return false;
			}
		} 
		// Type 2 needs experiencelevel of at least 14; an unreadable value counts as 0.
		if ("2".equals(mArmyType)) { // 选择海军 , 等级不能低于14
			int experiencelevel = 0;
			try {
				experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
			} catch (NumberFormatException e) {
			}
			if (experiencelevel < 14) {
				mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_missnavyarmyconditions));
				return false;
			}
		} 
		if ("3".equals(mArmyType)) { // 选择空军 , 等级必须大于20
			int talentlevel = 0;
			try {
				talentlevel = Integer.parseInt(mLoginEntity.talentlevel);
			} catch (NumberFormatException e) {
			}
			// Example: talentlevel "20" is rejected and "21" passes; an unreadable value counts as
			// 0.
			if (talentlevel < 21) {
				mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_missairarmyconditions));
				return false;
			}
		} 

		// The image is checked last, so at submit time mBitmap is non-null and the 10046 handler
		// can take the upload path.
		if (mBitmap == null) {
			mMyDialog.getToast(UyiCreateAGActivity.this,getString(R.string.armygroup_res_agheadernull));
			return false;
		}
		return mIsOK;
	}
	
	
	/**
	 * 函数说明：选择陆军，海军，空军之一，其他设置为未选中状态
	 * @param selectViewid 需要设置为已选中状态的图片控件id
	 */
	private void setArmyTypeImageView(int selectViewid){
		
		// Three separate checks: the matching view is marked and sets mArmyType, and the others
		// are cleared. Example: the navy id clears land, sets "2" and clears air. An id matching
		// none clears all three and leaves mArmyType unchanged.
		if (selectViewid == landarmy_imageview.getId()) {
			mArmyType = "1";
			landarmy_imageview.setBackgroundResource(R.drawable.guardian_select);
		}else{
			landarmy_imageview.setBackgroundResource(R.color.list_transparent);
		}
		if (selectViewid == navyarmy_imageview.getId()) {
			mArmyType = "2";
			navyarmy_imageview.setBackgroundResource(R.drawable.guardian_select);
		}else{
			navyarmy_imageview.setBackgroundResource(R.color.list_transparent);
		}
		if (selectViewid == airarmy_imageview.getId()) {
			mArmyType = "3";
			airarmy_imageview.setBackgroundResource(R.drawable.guardian_select);
		}else{
			airarmy_imageview.setBackgroundResource(R.color.list_transparent);
		}
		
	}
	
}
