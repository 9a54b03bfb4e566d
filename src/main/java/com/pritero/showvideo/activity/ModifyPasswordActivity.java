/*
 * Lets the signed-in user change their password: three text fields are checked locally, a
 * SetPassRq is sent through HttpMessage, and the reply comes back to the shared handler as a
 * message with code 1006. The login record read from DB_CommonData in onCreate supplies the user
 * id and, on success, is updated with the new password along with any matching
 * AccountManageEntity. Tapping a field's surrounding layout toggles the soft keyboard. The back
 * button queues message 1 to the same handler to hide the keyboard and then closes the activity.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.SetPassRq;
import com.pritero.showvideo.http.entity.SetPassRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 用户修改密码
 */
public class ModifyPasswordActivity extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	private MyDialog myDialog;
	private Button ok_btn;
	private EditText oldpassword_editText;
	private EditText newspassword_editText;
	private String friendId="";
	private EditText renewspassword_editText;
	private LinearLayout confirmpassword_layout;
	private LinearLayout opassword_layout;
	private LinearLayout npassword_layout;
	private LoginService mLoginService; // 登陆信息管理
	private LoginEntity mLoginEntity; // 登陆信息管理
	private AccountManageService mAccountManageService ; // 帐号管理
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		myDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mAccountManageService = new AccountManageService();
		// May be null; submitFindUser then refuses to send and shows an error toast, and the
		// success branch of the handler skips the local password updates.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		init();
	}

	/**
	 * 界面内容初始化
	 */
	private void init() {
		topInit();
		centerInit();
	}

	/**
	 * 初始化中间的内容
	 */
	private void centerInit() {
		opassword_layout = (LinearLayout) findViewById(R.id.opassword_layout);
		opassword_layout.setOnClickListener(this);
		npassword_layout = (LinearLayout) findViewById(R.id.npassword_layout);
		npassword_layout.setOnClickListener(this);
		confirmpassword_layout = (LinearLayout) findViewById(R.id.confirmpassword_layout);
		confirmpassword_layout.setOnClickListener(this);

		oldpassword_editText = (EditText) findViewById(R.id.oldpassword_editText);
		newspassword_editText = (EditText) findViewById(R.id.newspassword_editText);
		renewspassword_editText = (EditText) findViewById(R.id.renewspassword_editText);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
	}
	
	/**
	 * top层容器的初始化
	 */
	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_modify_password));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * 提交密码修改
	 */
	private void submitFindUser() {
		// Checks run in this order and stop at the first failure, each with its own toast: old
		// empty, new empty, confirm empty, new and confirm differ, new shorter than 6 characters;
		// for example "abc12" typed in both new fields still fails on its length of 5.
		if (KOStringUtil.getInstance().isNull(oldpassword_editText.getText().toString())) {
			myDialog.getToast(this,getString( R.string.system_setting_res_oldpassword));
		} else if (KOStringUtil.getInstance().isNull(newspassword_editText.getText().toString())) {
			myDialog.getToast(this, getString(R.string.system_setting_res_newpassword));
		} else if (KOStringUtil.getInstance().isNull(renewspassword_editText.getText().toString())) {
			myDialog.getToast(this, getString(R.string.system_setting_res_renewpassword));
		} else if (!newspassword_editText.getText().toString().equals(renewspassword_editText.getText().toString())) {
			myDialog.getToast(this, getString(R.string.system_setting_res_passworddiffence));
		} else if(newspassword_editText.getText().toString().length()<6){
			myDialog.getToast(this, getString(R.string.system_setting_res_newpassword_moresix));
		}else {
			if(mLoginEntity!=null){
				// The progress dialog opened here is closed in the handler once the reply arrives,
				// in the success, server-failure, empty-result and no-network branches.
				myDialog.getProgressDialog(ModifyPasswordActivity.this, null);
				SetPassRq setpass_rq = new SetPassRq();
				setpass_rq.userid = mLoginEntity.userid;
				setpass_rq.oldpass = oldpassword_editText.getText().toString();
				setpass_rq.newpass = newspassword_editText.getText().toString();
				setpass_rq.version = UpdataVersionLogic.mCurrentVersion;
				@SuppressWarnings("unused")
				HttpMessage mMessage = new HttpMessage(handler, 1006, setpass_rq);
			}else{
				myDialog.getToast(this,getString( R.string.userinfo_upload_fail));
			}
		}
	}
	
	/**
	 * Handles two kinds of message: code 1 from the back button, which only hides the keyboard,
	 * and network replies whose bundle carries an isNetWork flag and, when true, a parcelable
	 * result.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Checked before the bundle is read, because the back button's empty message has no
			// isNetWork flag and would otherwise fall into the network-error branch and show its
			// toast.
			if (msg.what == 1) {
				SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(leftBtn);
			} else if (msg.getData().getBoolean("isNetWork")) {
				switch (msg.what) {
				case 1006:
					SetPassRs setpass_rs = msg.getData().getParcelable("result");
					if (setpass_rs != null) {
						// A server result of "1" means success; any other value shows the server's
						// own msg text and leaves the form open for another try.
						if (setpass_rs.result.equals("1")) {
							if(mLoginEntity!=null){
								// The new password is read again from the field at reply time and
								// written to the login record, then to the saved account entry for
								// the same user id if one exists.
								mLoginEntity.password = newspassword_editText.getText().toString();
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								if(mAccountManageService!=null){
									AccountManageEntity mAccountManageEntity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
									if(mAccountManageEntity!=null){
										mAccountManageEntity.password = newspassword_editText.getText().toString();
										mAccountManageService.saveOrUpdateLoginInfo(mAccountManageEntity);
									}
								}
							}
							myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.userinfo_upload_pic_ok));
							SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(oldpassword_editText);
							myDialog.closeProgressDialog("CLOSE_DIALOG");
							finish();
						} else {
							myDialog.getToast(ModifyPasswordActivity.this, setpass_rs.msg);
							myDialog.closeProgressDialog("CLOSE_DIALOG");
						}
					} else {
						myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.system_setting_error_finduser));
						myDialog.closeProgressDialog("CLOSE_DIALOG");
					}
					break;
				}
			} else {
				myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.error_network));
				myDialog.closeProgressDialog("CLOSE_DIALOG");
			}
			return false;
		}
	});
	
	/**
	 * Makes the field focusable and toggles the soft keyboard with HIDE_NOT_ALWAYS, so a second
	 * tap on the same layout hides the keyboard again.
	 */
	private void getFocusSoftInput(EditText mEditText){
		mEditText.setFocusable(true);
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			// 强制关闭数字键盘
			handler.sendEmptyMessage(1);
			finish();
			break;
		case R.id.opassword_layout:
			getFocusSoftInput(oldpassword_editText);
			break;
		case R.id.confirmpassword_layout:
			getFocusSoftInput(renewspassword_editText);
			break;
		case R.id.npassword_layout:
			getFocusSoftInput(newspassword_editText);
			break;
		case R.id.ok_btn:
			submitFindUser();
			break;
		default:
			break;
		}
	}
}
