/*
 * Drives QQ sign-in on a login or registration screen and turns it into an app login.
 * handlerThirdPartyLogin must be called first. It stores the activity and callback, builds a
 * main-looper Handler, takes the Tencent client from MyApplication, and makes clicks on the
 * screen's qqlogin_layout come to this object. A click runs the Tencent login, fetches the QQ
 * profile into mQQUserInfoRs, and sends a ThirdPartyLoginRq through HttpMessage. The reply arrives
 * on the Handler as message 10059, and on success the user id and password from the server are
 * handed to the callback together with the profile.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huabo.video.activity.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.activity.RegActivity;
import com.pritero.showvideo.callback.ThirdPartyLoginCallback;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.QQUserInfoRs;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRq;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

public class ThirdPartyLoginLogic implements View.OnClickListener{
	private LinearLayout qqlogin_layout;
	
	private Activity mActivity;
	private PhoneInformationUtil mUtils;
	private MyDialog mMyDialog;
	private Handler mHandler;
	private MyApplication mMyApplication;
	private ThirdPartyLoginCallback mCallback;
	
	// qq
	private UserInfo mInfo = null;
	private Tencent mTencent;
	
	/**
	 * Filled by the profile fetch and read later by requestThirdPartyLogin and by the success
	 * branch of the handler.
	 */
	private QQUserInfoRs mQQUserInfoRs;

	
	/**
	 * Creates a new object on every call, so nothing is shared between screens or callers.
	 */
	public  static ThirdPartyLoginLogic getInstance(){
		ThirdPartyLoginLogic mThirdPartyLoginLogic = new ThirdPartyLoginLogic();
		return mThirdPartyLoginLogic;
	}
	
	public void handlerThirdPartyLogin(Activity at,ThirdPartyLoginCallback callback){
		mActivity = at;
		mMyDialog = MyDialog.getInstance();
		mCallback = callback;
		mUtils = PhoneInformationUtil.getInstance(mActivity);
		// Bound to the activity's main looper so the reply handling, toasts and dialog calls run
		// on the UI thread.
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// This case value must match the code passed to HttpMessage in
				// requestThirdPartyLogin.
				case 10059: {// 第三方登录
					ThirdPartyLoginRs mThirdPartyLoginRs = (ThirdPartyLoginRs)msg.getData().getParcelable("result");
					if(mThirdPartyLoginRs == null){
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						controllerDialog(false);
						return false;
					}
					// A result of "0" shows the server's msg as a toast and closes the dialog; "1"
					// is success.
					if ("0".equals(mThirdPartyLoginRs.result)) {
						mMyDialog.getToast(mActivity, mThirdPartyLoginRs.msg);
						controllerDialog(false);
					}else if ("1".equals(mThirdPartyLoginRs.result)) {
						// A success reply without a key is handled as a failure and only closes
						// the dialog.
						if (mThirdPartyLoginRs.key != null) {
							mCallback.thirdPartyLogin(mThirdPartyLoginRs.key.userid, mThirdPartyLoginRs.key.userpass,mQQUserInfoRs);
						} else {
							controllerDialog(false);
						}
					}
				} break;
				default:
					break;
				}
				return false;
			}
		});
		mMyApplication = (MyApplication)mActivity.getApplication();
		// Uses the Tencent client kept by the application, so its session state is shared with
		// other screens that use it.
		mTencent = mMyApplication.getTecent();
		qqlogin_layout = (LinearLayout)mActivity.findViewById(R.id.qqlogin_layout);
		qqlogin_layout.setOnClickListener(this);
	}
	
	
	
	/**
	 * Only LoginActivity and RegActivity have a progress dialog; with any other activity this does
	 * nothing.
	 */
	private void controllerDialog(boolean isShow) {
		if (isShow) {
			if(mActivity instanceof LoginActivity){
				((LoginActivity) mActivity).showProgressDialog();
			}else if(mActivity instanceof RegActivity){
				((RegActivity) mActivity).showProgressDialog();
			}
			
		} else {
			if(mActivity instanceof LoginActivity){
				((LoginActivity) mActivity).closeProgressDialog();
			}else if(mActivity instanceof RegActivity){
				((RegActivity) mActivity).closeProgressDialog();
			}
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qqlogin_layout:
				// A stored openid shows an earlier QQ session, which is logged out first.
				if (!TextUtils.isEmpty(mTencent.getOpenId())) {
					mTencent.logout(mMyApplication);
				}
				// If the session is still valid at this point, the click does nothing further.
				if (!mTencent.isSessionValid()) {
					mTencent.login(mActivity, "all", new IUiListener() {
						@Override
						public void onError(UiError arg0) {
							mMyDialog.getToast(mActivity, arg0.errorMessage);
						}
						@Override
						public void onComplete(Object obj) {
							// isHasOpenId shows its own toast when it returns false, so this
							// branch needs none.
							if(isHasOpenId()) {
								// The dialog opens only now, once the authorization has produced
								// an openid.
								controllerDialog(true);
								// 获取用户信息
								mInfo = new UserInfo(mActivity, mTencent.getQQToken());
								mInfo.getUserInfo(new IUiListener() {
									@Override
									public void onError(UiError arg0) {
										mMyDialog.getToast(mActivity, arg0.errorMessage);
										controllerDialog(false);
									}
									@Override
									public void onComplete(Object obj) {
										String mQQUserInfoStr = obj.toString();
										// 获取qq信息
										if (!TextUtils.isEmpty(mQQUserInfoStr)) {
											mQQUserInfoRs = new QQUserInfoRs();
											// The object made on the line above only serves to
											// call getQQLoginRs, and the object it returns
											// replaces it.
											mQQUserInfoRs = mQQUserInfoRs.getQQLoginRs(mQQUserInfoStr);
											mQQUserInfoRs.accesstoken = mTencent.getAccessToken();
											mQQUserInfoRs.openid = mTencent.getOpenId();
											// A missing nickname becomes the localized visitor
											// name; otherwise special characters are filtered out.
											if (mQQUserInfoRs.nickname == null) {
												mQQUserInfoRs.nickname = mActivity
														.getString(R.string.chatroom_res_visitor);
											} else {
												mQQUserInfoRs.nickname = CommonData
														.getInstance()
														.getFilterSpecialCharacters(
																mQQUserInfoRs.nickname);
											}
											// Runs only after mQQUserInfoRs is complete, because
											// the request is built from its fields.
											requestThirdPartyLogin();
										} else {
											mMyDialog
													.getToast(
															mActivity,
															mActivity
																	.getString(R.string.system_setting_reloginfail));
											controllerDialog(false);
										}
									}
									@Override
									public void onCancel() {
										mMyDialog.getToast(mActivity, 	mActivity.getString(R.string.login_res_cancellogin));
										controllerDialog(false);
									}
								});
							}
						}
						@Override
						public void onCancel() {
							mMyDialog.getToast(mActivity,	mActivity.getString(R.string.login_res_cancellogin));
						}
					});
				}
				break;
		}
	}
	/**
	 * 第三方登录请求
	 */
	private void requestThirdPartyLogin() {
		ThirdPartyLoginRq mThirdPartyLoginRq = new ThirdPartyLoginRq();
		mThirdPartyLoginRq.openid = mTencent.getOpenId();
		mThirdPartyLoginRq.username = CommonData.getInstance().getFilterSpecialCharacters(mQQUserInfoRs.nickname);
		mThirdPartyLoginRq.headiconurl = mQQUserInfoRs.figureurl;
		// Gender is compared with the localized man and women strings: a match with women gives
		// "1", while a match with man or any other value, including null, gives "0".
		if(mActivity.getString(R.string.userinfo_res_man).equals(mQQUserInfoRs.gender)){
			mThirdPartyLoginRq.sex = "0";
		}else if(mActivity.getString(R.string.userinfo_res_women).equals(mQQUserInfoRs.gender)) {
			mThirdPartyLoginRq.sex = "1";
		}else {
			//默认给0
			mThirdPartyLoginRq.sex = "0";
		}
		mThirdPartyLoginRq.address = mQQUserInfoRs.province;
		mThirdPartyLoginRq.imsi = mUtils.getIMSI();
		mThirdPartyLoginRq.imei = mUtils.getIMSI();
		// Taken from the static current version held by UpdataVersionLogic.
		mThirdPartyLoginRq.version = UpdataVersionLogic.mCurrentVersion;
		mThirdPartyLoginRq.channelID = LocalInformation.getChannelId(mActivity);
		mThirdPartyLoginRq.deviceid = LocalInformation.getUdid(mActivity);
		mThirdPartyLoginRq.pbrand = mUtils.getPhoneBaseInfo();
		// The reply is delivered to mHandler and processed in its 10059 case.
		new HttpMessage(mHandler,10059, mThirdPartyLoginRq);
	}
	
	/**
	 * 判断是否有openid
	 */
	private boolean isHasOpenId(){
		// True only when the session is valid and the token has a non-null openid; a null Tencent
		// client gives false without a toast.
		boolean result = false;
		if(mTencent == null){
			return result;
		}
		if (mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null) {
			result = true;
		}
		if (!result) {
			Toast.makeText(mActivity, "login and get openId first, please!",Toast.LENGTH_SHORT).show();
		}
		return result;
	}
}
