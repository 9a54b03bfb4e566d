/*
 * Room settings screen with a gift-effect switch kept only in SharePreferenceSave and a stealth
 * mode plus stealth nickname that are changed on the server. onCreate builds the views through
 * init, and each onResume reloads the login record from the local database and redraws the stealth
 * switch and nickname row. Clicking the stealth switch or the nickname row sends a request through
 * HttpMessage with the shared mHandler. The result comes back on that handler as message 10083 or
 * 10084, which updates mLoginEntity, saves it with LoginService and closes the progress dialog.
 * Messages 1 and 2 on the same handler show the progress dialog and hide the soft keyboard.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.MStealthNameRq;
import com.pritero.showvideo.http.entity.MStealthNameRs;
import com.pritero.showvideo.http.entity.StealthEntity;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 消息设置
 */
public class UyiRoomSettingActivity extends MyAcitvity {

	/******************* top **********************/
	private TextView titleTextView;// 标题View
	private Button leftBtn;// 左侧按钮
	private SharePreferenceSave mSave;// SharePre
	private MyDialog mMyDialog;
	/******************* center **********************/
	private ImageView specialswitch_imageview;// 礼物特效开关
	private ImageView isonstealth_imageview;/* 是否隐身开关 */
	/**
	 * Set in onResume before any click can reach the request methods, and overwritten by the
	 * result handlers with the server's values.
	 */
	private LoginEntity mLoginEntity;/* 本地登录信息 */
	private LinearLayout stealthname_layout;/* 隐身昵称布局 */
	private TextView stealthname_textview;
	private LinearLayout stealthname_line1_layout;
	private LinearLayout stealthname_line2_layout;
	private LoginService mLoginService;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_roomsetting);
		mSave = SharePreferenceSave.getInstance(this);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so values saved by the result handlers are shown; the 10083
		// handler also calls onResume directly to redraw.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// Only "1" counts as stealth on; any other value, null included, shows the switch closed
		// and hides the nickname row.
		if ("1".equals(mLoginEntity.isonstealth)) {
			isonstealth_imageview.setBackgroundResource(R.drawable.message_filter_open);
			isShowStealthName(true);
		} else {
			isonstealth_imageview.setBackgroundResource(R.drawable.message_filter_close);
			isShowStealthName(false);
		}
		// An empty nickname leaves the text view as it already is.
		if (!TextUtils.isEmpty(mLoginEntity.stealthname)) {
			stealthname_textview.setText(mLoginEntity.stealthname);
		}

	}


	/** 初始化 */
	private void init() {
		topInit();
		centerInit();
	}

	/** 头部管理 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_roommessage_setting));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

	}

	private void centerInit() {
		// 获取房间开关
		String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
		// A missing value is stored as "0" so the toggle in onClick, which only flips "0" and "1",
		// has something to flip.
		if (KOStringUtil.getInstance().isNull(mRoomSettingStatus)) {
			mSave.saveOnlyParameters("roomgiftspecial", "0");
			mRoomSettingStatus = "0";
		}
		specialswitch_imageview = (ImageView) findViewById(R.id.specialswitch_imageview);
		specialswitch_imageview.setOnClickListener(this);
		if ("0".equals(mRoomSettingStatus)) {
			specialswitch_imageview.setBackgroundResource(R.drawable.message_filter_close);
		} else if ("1".equals(mRoomSettingStatus)) {
			specialswitch_imageview.setBackgroundResource(R.drawable.message_filter_open);
		} else {
			specialswitch_imageview.setBackgroundResource(R.drawable.message_filter_open);
		}
		/** 初始化 View */
		isonstealth_imageview = (ImageView) findViewById(R.id.isonstealth_imageview);
		isonstealth_imageview.setOnClickListener(this);
		stealthname_layout = (LinearLayout) findViewById(R.id.stealthname_layout);
		stealthname_layout.setOnClickListener(this);
		stealthname_textview = (TextView) findViewById(R.id.stealthname_textview);
		stealthname_line1_layout = (LinearLayout) findViewById(R.id.stealthname_line1_layout);
		stealthname_line2_layout = (LinearLayout) findViewById(R.id.stealthname_line2_layout);
	}

	/**
	 * Asks the server to flip stealth mode: a current state of "0" sends type "1", and any other
	 * state sends "0". Message 1 shows the progress dialog first, and the reply arrives on
	 * mHandler as message 10083.
	 */
	private void requestMStealthName() {
		mHandler.sendEmptyMessage(1);
		StealthSwitchRq mStealthSwitchRq = new StealthSwitchRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mStealthSwitchRq.userid = mLoginEntity.userid;
		} else {
			// "-1" is sent as the user id when no logged-in id is available.
			mStealthSwitchRq.userid = "-1";
		}
		if ("0".equals(mLoginEntity.isonstealth)) {
			mStealthSwitchRq.type = "1";
		} else {
			mStealthSwitchRq.type = "0";
		}
		mStealthSwitchRq.version = UpdataVersionLogic.mCurrentVersion;
		mStealthSwitchRq.channelID = LocalInformation.getChannelId(this);
		// The request code passed here is the message what that mHandler switches on for the
		// reply.
		new HttpMessage(mHandler, 10083, mStealthSwitchRq);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:// 左侧按钮
			finish();
			break;
		case R.id.specialswitch_imageview:// 礼物特效开关
			// The stored preference is read again on each click instead of being kept in a field,
			// so the preference is the only copy of the state.
			String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
			if ("0".equals(mRoomSettingStatus)) {
				specialswitch_imageview.setBackgroundResource(R.drawable.message_filter_open);
				mSave.saveOnlyParameters("roomgiftspecial", "1");
			} else if ("1".equals(mRoomSettingStatus)) {
				specialswitch_imageview.setBackgroundResource(R.drawable.message_filter_close);
				mSave.saveOnlyParameters("roomgiftspecial", "0");
			}
			break;
		// The switch image is not changed here; it is redrawn only after the server replies,
		// through onResume.
		case R.id.isonstealth_imageview:/* 是否隐身 */
			requestMStealthName();
			break;
		case R.id.stealthname_layout:
			setStealthNameDialog();
			break;
		default:
			break;
		}
	}

	private void setStealthNameDialog() {
		// The edit dialog is prefilled with the nickname currently shown, and the callback
		// receives the text that was entered.
		mMyDialog.getAlertEditTextDialog(this, getString(R.string.system_setting_stealthname), stealthname_textview
				.getText().toString(), new MyAlertDialog.AlertDialogCallBack() {

			@Override
			public void getEditText(String text) {
				// The keyboard is hidden before validation, whether or not the name passes.
				mHandler.sendEmptyMessage(2);
				if (isCheckStealthName(text)) {
					// The new name is shown at once; the 10084 handler puts back
					// mLoginEntity.stealthname if the server refuses or the request fails.
					stealthname_textview.setText(text);
					requestMStealthName(text);
				}
			}
		});
	}

	/**
	 * Accepts 2 to 10 UTF-16 chars: "ab" passes, while "" or "a" or an 11-char name shows the
	 * limit toast and returns false.
	 */
	public boolean isCheckStealthName(String text) {
		boolean flag = false;
		if (TextUtils.isEmpty(text)) {
			mMyDialog.getToast(this, getString(R.string.system_setting_stealthnamelimit));
		} else if (text.length() < 2 || text.length() > 10) {// 判断长度
			mMyDialog.getToast(this, getString(R.string.system_setting_stealthnamelimit));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Sends a nickname change for the current user; the reply arrives on mHandler as message
	 * 10084.
	 */
	private void requestMStealthName(String mStealthName) {
		mHandler.sendEmptyMessage(1);
		MStealthNameRq mMStealthNameRq = new MStealthNameRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mMStealthNameRq.userid = mLoginEntity.userid;
		} else {
			mMStealthNameRq.userid = "-1";
		}
		mMStealthNameRq.stealthname = mStealthName;
		mMStealthNameRq.version = UpdataVersionLogic.mCurrentVersion;
		mMStealthNameRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10084, mMStealthNameRq);
	}

	/**
	 * The second divider stays visible in both states; only the first divider and the nickname row
	 * are hidden when stealth is off.
	 */
	private void isShowStealthName(boolean isShow) {
		if (isShow) {
			stealthname_line1_layout.setVisibility(View.VISIBLE);
			stealthname_line2_layout.setVisibility(View.VISIBLE);
			stealthname_layout.setVisibility(View.VISIBLE);
		} else {
			stealthname_line1_layout.setVisibility(View.GONE);
			stealthname_line2_layout.setVisibility(View.VISIBLE);
			stealthname_layout.setVisibility(View.GONE);
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 显示进度框
				mMyDialog.getProgressDialog(UyiRoomSettingActivity.this, null);
				break;
			case 2:// 关闭软键盘
				SystemControllerUtil.getInstance(UyiRoomSettingActivity.this).shutdownKeybroad(leftBtn);
				break;

			case 10084:// 修改隐身昵称结果
				MStealthNameRs mMStealthNameRs = (MStealthNameRs) msg.getData().getParcelable("result");
				// A null result means the request itself failed, so the shown nickname reverts to
				// the stored one.
				if (mMStealthNameRs == null) {
					stealthname_textview.setText(mLoginEntity.stealthname);
					mMyDialog.getToast(UyiRoomSettingActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
				} else {
					// "0" is a refusal carrying the server's message; "1" is success, where the
					// server's stealth state and name replace the local ones and are saved. Any
					// other result value changes nothing but still closes the dialog below.
					if ("0".equals(mMStealthNameRs.result)) {
						stealthname_textview.setText(mLoginEntity.stealthname);
						mMyDialog.getToast(UyiRoomSettingActivity.this, mMStealthNameRs.msg);
					} else if ("1".equals(mMStealthNameRs.result)) {
						StealthEntity entity = mMStealthNameRs.key;
						if (entity != null) {
							mLoginEntity.isonstealth = entity.isonstealth;
							mLoginEntity.stealthname = entity.stealthname;
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						}
						stealthname_textview.setText(mLoginEntity.stealthname);
						mMyDialog.getToast(UyiRoomSettingActivity.this,
								getString(R.string.userinfo_upload_pic_ok));
					}

				}
				// Runs after every 10084 outcome, so the progress dialog opened by message 1 is
				// always closed.
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				break;
			case 10083:// 隐身开关结果

				StealthSwitchRs mStealthSwitchRs = (StealthSwitchRs) msg.getData().getParcelable("result");
				if (mStealthSwitchRs == null) {
					mMyDialog.getToast(UyiRoomSettingActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				} else {
					if ("0".equals(mStealthSwitchRs.result)) {
						mMyDialog.getToast(UyiRoomSettingActivity.this, mStealthSwitchRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else if ("1".equals(mStealthSwitchRs.result)) {
						StealthEntity entity = mStealthSwitchRs.key;
						// Success with an empty nickname is not saved; instead an alert asks for a
						// nickname, and confirming it opens the nickname dialog.
						if (entity != null && !TextUtils.isEmpty(entity.stealthname)) {
							if (entity != null) {
								mLoginEntity.isonstealth = entity.isonstealth;
								mLoginEntity.stealthname = entity.stealthname;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							// onResume is called directly to reload the saved entity and redraw
							// the switch, the row visibility and the nickname.
							UyiRoomSettingActivity.this.onResume();
						} else {
							mMyDialog.getAlertDialog(UyiRoomSettingActivity.this,
									getString(R.string.system_setting_stealthnamenulltips), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isSuccess, String successDes,
												String failReason) {
											if (isSuccess) {
												setStealthNameDialog();
											}
										}
									});
						}
						// Closes the progress dialog on both success paths, including the one that
						// opens the alert.
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				}

				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});
}
