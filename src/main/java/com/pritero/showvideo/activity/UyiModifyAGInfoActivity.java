/*
 * Lets the user edit an army group's avatar, name, short name and notice, and sends the changes to
 * the server. The group entity and groupid come from the launching intent's extras; if either is
 * missing, the screen shows an error toast and finishes before any view is set up. On save, the
 * fields are validated and handler message 1 shows a progress dialog. If a new picture was picked,
 * it is uploaded first (request 10058), and a successful upload chains into the modify request
 * (10052); otherwise 10052 is sent directly. Server replies come back through mHandler, keyed by
 * msg.what, and a successful 10052 sets result 10001 and closes the screen.
 */
package com.pritero.showvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGInfoRsEntity;
import com.pritero.showvideo.http.entity.ModifyAgInfoRq;
import com.pritero.showvideo.http.entity.ModifyAgInfoRs;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.pic.UploadImage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 
 * 修改军团信息
 *
 */
public class UyiModifyAGInfoActivity extends MyAcitvity {
	
	
	private MyDialog mMyDialog;	//　dialog
	
	/**
	 * Source of the values prefilled into the views; centerInit dereferences it, so it must be
	 * non-null before init runs.
	 */
	private AGInfoRsEntity mAGInfoRsEntity;	//  军团信息
	
	private String mGroupid;	//  groupid
	
	private UploadImage mUploadImage; 	// 图片处理
	
	/**
	 * Stays null until a photo result yields a bitmap; updateAGPic uses it to decide whether an
	 * upload must run before the modify request.
	 */
	private Bitmap mBitmap;		//  上传的图片
	
	private TextView cancel_textview; //  取消
	
	private TextView topTitle; 		// 标题
	
	private TextView ok_textview;	// 保存
	
	
	private ImageView armygroup_header_imageview; // 头像
	
	private LinearLayout armygroup_updateheader_layout; // 上传图片
	
	private RelativeLayout modify_ag_info_agname_layout; // 军团名称
	
	private RelativeLayout modify_ag_info_agshortname_layout; // 军团简称
	
	private TextView agname_edittext;	// 军团名称
	
	private TextView agshortname_edittext;	// 军团简称
	
	private TextView input_textview;	// 可以输入的字符串
	
	private EditText agnotice_edittext;	// 完善军团介绍
	
	/**
	 * Reloaded from the database on every resume; both the image upload and the modify request
	 * read it.
	 */
	private LoginEntity mLoginEntity;	// 登录信息
	
	private LoginService mLoginService;	// 登录信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyaginfo);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUploadImage = new UploadImage(this);
		getArmyGroupInfo(); 	// 获取军团信息
		// getArmyGroupInfo may already have called finish(); returning here stops init from
		// touching the missing entity.
		if (isFinishing()) {
			return;
		}
		init();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(this); 	// 获取登录信息
	}



	public void init() {
		topInit();
		centerInit();
	}
	

	/**
	 * 
	 * 标题栏初始化
	 */
	private void topInit() {
		cancel_textview = (TextView) findViewById(R.id.cancel_textview);
		cancel_textview.setText(getString(R.string.util_cancel));
		cancel_textview.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.armygroup_res_editaginfo));
		ok_textview = (TextView) findViewById(R.id.ok_textview);
		ok_textview.setText(getString(R.string.system_setting_save));
		ok_textview.setOnClickListener(this);
	}
	
	
	/**
	 * 
	 * 内容初始化
	 */
	private void centerInit() {
		
		armygroup_header_imageview = (ImageView) findViewById(R.id.armygroup_header_imageview);
		armygroup_updateheader_layout = (LinearLayout) findViewById(R.id.armygroup_updateheader_layout);
		armygroup_updateheader_layout.setOnClickListener(this);
		modify_ag_info_agname_layout = (RelativeLayout) findViewById(R.id.modify_ag_info_agname_layout);
		modify_ag_info_agname_layout.setOnClickListener(this);
		modify_ag_info_agshortname_layout = (RelativeLayout) findViewById(R.id.modify_ag_info_agshortname_layout);
		modify_ag_info_agshortname_layout.setOnClickListener(this);
		input_textview = (TextView) findViewById(R.id.input_textview);
		agname_edittext = (TextView) findViewById(R.id.agname_edittext);
		agshortname_edittext = (TextView) findViewById(R.id.agshortname_edittext);
		agnotice_edittext = (EditText) findViewById(R.id.agnotice_edittext);
		// The avatar is shown as the view's background rather than its image, matching how a newly
		// picked photo is shown in onActivityResult.
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)) {
			mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl, armygroup_header_imageview, mOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Clears whatever the loader set as the foreground image so that it
							// does not cover the background drawable set next.
							armygroup_header_imageview.setImageBitmap(null);
							armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(),
									loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			armygroup_header_imageview.setBackgroundResource(R.drawable.ic_launche);
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
			agname_edittext.setText(mAGInfoRsEntity.agname);
		} else {
			agname_edittext.setHint(getString(R.string.reg_tips_nickname));
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agshortname)) {
			agshortname_edittext.setText(mAGInfoRsEntity.agshortname);
		} else {
			agshortname_edittext.setHint(getString(R.string.armygroup_res_agshortname_charremark));
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agnotice)) {
			agnotice_edittext.setText(mAGInfoRsEntity.agnotice);
		} else {
			agnotice_edittext.setHint(getString(R.string.armygroup_res_editaginfodes));
		}
		agnotice_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining-character counter, for example 12 characters typed gives 50 - 12 = 38,
				// formatted together with the limit 50.
				input_textview.setText(String.format(getString(R.string.armygroup_res_agnoticelimite), (50-(s.length())),50));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher only reacts to later edits, and the prefill at the notice field ran before
		// it was attached, so the counter is set once here from the current text.
		input_textview.setText(String.format(getString(R.string.armygroup_res_agnoticelimite), (50-(agnotice_edittext.getText().length())),50));
	}
	
	/**
	 * 
	 * 获取军团信息
	 */
	private void getArmyGroupInfo() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// The extra is cast directly, so a value of any other type under "aginfo" throws
			// ClassCastException.
			mAGInfoRsEntity = (AGInfoRsEntity) mBundle.get("aginfo");
			String groupid = mBundle.getString("groupid");
			if (!TextUtils.isEmpty(groupid)) {
				mGroupid = groupid;
			}
		}
		
		// Both the entity and a non-empty groupid are required; a missing one ends the screen
		// instead of showing blank data.
		if (mAGInfoRsEntity == null || TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(UyiModifyAGInfoActivity.this, this.getString(R.string.error_res_exception));
			finish();
		}
	}

	/**
	 * 
	 * 更新军团
	 */
	private void updateAGPic() {
		if (checkArmyInfo()) {
			// Message 1 hides the keyboard and opens the progress dialog; every failure reply
			// below closes it again.
			mHandler.sendEmptyMessage(1);
			if (mBitmap != null ) {
				UploadImgRq imgRq = new UploadImgRq();
				imgRq.bitmap = mBitmap;
				// The upload request's userid field is filled from the login record's groupid, not
				// its userid.
				imgRq.userid = mLoginEntity.groupid;
				// The reply is delivered to case 10058 of mHandler, which continues with
				// requestModifyAGInfo on success.
				new HttpMessage(mHandler, 10058, imgRq);
			}else {
				requestModifyAGInfo();
			}
		}
	}
	
	/**
	 * 
	 * 检查军团信息
	 */
	private boolean checkArmyInfo() {
		// Checks stop at the first failure and show one toast. The short name is only examined
		// once the name passes: for example, a name "A" has length 1, falls outside 2 to 10, and
		// gets the same toast as an empty name.
		boolean flag = true;
		// 检查军团名称
		String agname = agname_edittext.getText().toString();
		if (TextUtils.isEmpty(agname)) {
			mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agnameempty));
			flag = false;
		}else if (!(agname.length()>=2&&agname.length()<=10)) {
			mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agnameempty));
			flag = false;
		}else if (CommonData.getInstance().isSpecialCharacters(agname)) {
			mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agname_special));
			flag = false;
		}else {
			// 检查简称
			String agshortname = agshortname_edittext.getText().toString();
			if (TextUtils.isEmpty(agshortname)) {
				mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agshortnameempty));
				flag = false;
			}else if (!(agshortname.length()==2)) {
				mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agshortnameempty));
				flag = false;
			}else if (CommonData.getInstance().isSpecialCharacters(agshortname)) {
				mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agshortname_special));
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * 
	 * 上传军团数据
	 */
	private void requestModifyAGInfo() {
		ModifyAgInfoRq mModifyAgInfoRq = new ModifyAgInfoRq();
		// Without a stored login or userid, the request is still sent, with userid "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mModifyAgInfoRq.userid = mLoginEntity.userid;
		} else {
			mModifyAgInfoRq.userid = "-1";
		}
		// Group id, field values, app version and channel id all go into one request, whose reply
		// arrives at case 10052.
		mModifyAgInfoRq.groupid = mGroupid;
		mModifyAgInfoRq.agname = agname_edittext.getText().toString();
		mModifyAgInfoRq.agshortname = agshortname_edittext.getText().toString();
		mModifyAgInfoRq.adnotice = agnotice_edittext.getText().toString();
		mModifyAgInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		mModifyAgInfoRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10052, mModifyAgInfoRq);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks change nothing, and request code 1000 is ignored entirely.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if(requestCode==1000){
			return;
		}
		try {
			// Reset first so that a failed or empty result leaves no stale bitmap, which makes
			// save skip the upload.
			mBitmap = null;
			mBitmap = mUploadImage.resultPhoto(requestCode, data);
			// Only the crop result updates the preview or shows an error; other request codes set
			// mBitmap without touching the view.
			if (requestCode == ConstantUtil.PHOTO_CUT_DATA) {
				if (mBitmap != null) {
					armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(),mBitmap));
				}else {
					mMyDialog.getToast(this, this.getString(R.string.error_image_upload));
				}
			}
		} catch (Exception e) {
			if (requestCode!=1000) {
				mMyDialog.getToast(this, this.getString(R.string.error_image_upload));
			}
		}
	}
	
	
	/**
	 *	button listener 
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.armygroup_updateheader_layout:  // 更新图片
			mUploadImage.clickUploadImage();
			break;
		case R.id.modify_ag_info_agname_layout:	 // 军团名称
			// Opens an edit dialog prefilled with the current name; the callback writes the
			// confirmed text back into the label, which checkArmyInfo later reads.
			mMyDialog.getAlertEditTextDialog(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agname), agname_edittext.getText().toString(), new MyAlertDialog.AlertDialogCallBack() {
				@Override
				public void getEditText(String text) {
					agname_edittext.setText(text);
				}
			});
			break;
		case R.id.modify_ag_info_agshortname_layout: // 军团简称
			mMyDialog.getAlertEditTextDialog(UyiModifyAGInfoActivity.this, getString(R.string.armygroup_res_agshortname), agshortname_edittext.getText().toString(), new MyAlertDialog.AlertDialogCallBack() {
				@Override
				public void getEditText(String text) {
					agshortname_edittext.setText(text);
				}
			});
			break;
		case R.id.ok_textview:	// 修改军团信息
			updateAGPic();
			break;
		case R.id.cancel_textview: // 退出
			// Hides the soft keyboard tied to this view before leaving, so it does not stay open
			// over the previous screen.
			SystemControllerUtil.getInstance(UyiModifyAGInfoActivity.this).shutdownKeybroad(cancel_textview);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 
	 * handler
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiModifyAGInfoActivity.this).shutdownKeybroad(cancel_textview);
				mMyDialog.getProgressDialog(UyiModifyAGInfoActivity.this, null);
				break;
			case 10058: // 用户头像上传
				UploadImgRs imgRs = msg.getData().getParcelable("result");
				if (imgRs != null) {
					if (imgRs.result.equals("1")) {
						// The uploaded path is saved into the login record before the modify
						// request goes out, and the progress dialog stays open for that second
						// request.
						mLoginEntity.agheadiconurl = imgRs.path;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity); // 更新头像
						requestModifyAGInfo(); // 更新军团信息
					} else {
						mMyDialog.getToast(UyiModifyAGInfoActivity.this, imgRs.msg); // 提示错误信息
						mMyDialog.closeProgressDialog(null);
					}
				} else {
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, UyiModifyAGInfoActivity.this.getString(R.string.userinfo_upload_fail));
					mMyDialog.closeProgressDialog(null);
				}
				break;
			case 10052:// 修改军团信息
				ModifyAgInfoRs mModifyAgInfoRs = msg.getData().getParcelable("result");
				if (mModifyAgInfoRs == null) {
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, 
							UyiModifyAGInfoActivity.this.getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(mModifyAgInfoRs.result)) { // 数据返回错误
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, mModifyAgInfoRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mModifyAgInfoRs.result)) {	// 修改成功
					// 10001 tells the calling screen that the group info changed.
					setResult(10001);
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, getResources().getString(R.string.userinfo_upload_pic_ok));
					mMyDialog.closeProgressDialog(null);
					finish();
				}
				
				// Runs for every 10052 reply, so even an unrecognised result value dismisses the
				// progress dialog.
				mMyDialog.closeProgressDialog(null);
				break;
			default:
				break;
			}
			return false;
		}
	});

	
}
