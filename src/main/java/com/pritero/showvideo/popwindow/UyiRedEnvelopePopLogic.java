/*
 * Shows a full-screen popup for a received red envelope chat message, and sends a knock request
 * when the user taps its button. showPopupWindow splits the message on "@userid" into mMessages.
 * setRedEnvelopeView, onClick and getKnockRedEnvelopeMessage all read that array by fixed index,
 * so showPopupWindow must run before either button can act. The request goes to HttpMessage with
 * mUIHandler and code 10104. RefreshHandler handles that code on the main looper, adds any won
 * coins to the cached login entity, and hands a rebuilt "23" message to the stored callback.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

public class UyiRedEnvelopePopLogic implements PopupWindow.OnDismissListener,View.OnClickListener{
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	private Handler mUIHandler;
	private PopupWindow mPopupWindow;
	/**
	 * Chooses which index layout onClick reads: system messages keep sign, room and command at 21,
	 * 7 and 24, public-screen messages at 7, 10 and 11.
	 */
	private boolean isSystemMessage=false;
	/**
	 * Fields of the last shown message; index 0 is the message type, 1 to 6 describe the sender,
	 * and index 6 is also used as the head icon URL.
	 */
	private String[] mMessages;
	
	private UyiCommonCallBack mCallback;
	
	
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	
	public UyiRedEnvelopePopLogic(Activity activity) {
		mActivity=activity;
		mLoginEntity=DB_CommonData.getLoginInfo(activity);
		mLoginService=new LoginService();
		mMyDialog=MyDialog.getInstance();
		mImageLoader=ImageLoader.getInstance();
		mOptions=new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		Looper looper = Looper.getMainLooper();
		// Bound to the main looper so the response handling can show toasts and run the callback
		// on the UI thread.
		mUIHandler=new RefreshHandler(looper);
	}
	private class RefreshHandler extends Handler {

		public RefreshHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10104:
				KnockNewRedEnvelopeRs mKnockNewRedEnvelopeRs=msg.getData().getParcelable("result");
				// A missing result is reported with the generic request-failure string.
				if (mKnockNewRedEnvelopeRs==null) {
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				}else {
					// Result "0" shows the server's own message; a result other than "0" or "1" is
					// ignored.
					if ("0".equals(mKnockNewRedEnvelopeRs.result)) {
						mMyDialog.getToast(mActivity, mKnockNewRedEnvelopeRs.msg);
					}else if("1".equals(mKnockNewRedEnvelopeRs.result)){
						if (mKnockNewRedEnvelopeRs.key!=null) {
							if (!TextUtils.isEmpty(mKnockNewRedEnvelopeRs.key.getcoin)) {
								try {
									// Worked example: myGold "100" and getcoin "25" store "125".
									// If either value fails to parse, the stored balance stays
									// unchanged, but the callback below still fires.
									long mGetCoin=Long.parseLong(mKnockNewRedEnvelopeRs.key.getcoin);
									Long myGold=Long.parseLong(mLoginEntity.myGold);
									mLoginEntity.myGold=(myGold+mGetCoin)+"";
									mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
									
								}catch (Exception e) {
									
								}
							}
							// Reports success with code "1" and a message built from the coin text
							// as received, which may be empty.
							mCallback.commonCallback(true, getKnockRedEnvelopeMessage(mKnockNewRedEnvelopeRs.key.getcoin), "1");
						}
					}
					
					
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Returns a new object on every call, so each caller gets its own popup and message state.
	 */
	public static UyiRedEnvelopePopLogic getInstance(Activity activity){
		return new UyiRedEnvelopePopLogic(activity);
	}
	
	
	
	public void showPopupWindow(String message, boolean isSystemMessage,UyiCommonCallBack callback){
		// A limit of -1 keeps trailing empty fields, so "a@userid@userid" gives three entries and
		// the fixed indexes stay aligned.
		mMessages=message.split("@userid", -1);
		this.isSystemMessage=isSystemMessage;
		mCallback=callback;
		View mView=LayoutInflater.from(mActivity).inflate(R.layout.knockredenvelope, null);
		setRedEnvelopeView(mView);
		
		if (mPopupWindow==null) {
			mPopupWindow=new PopupWindow(mView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background is set so that, with outside touch enabled, taps outside the popup can
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
	}
	
	
	/**
	 * 显示的手气红包 窗口
	 * @param mView
	 */
	private void setRedEnvelopeView(View mView){
		int mScreenWidth=PhoneInformationUtil.getInstance(mActivity).getScreenW();
		RelativeLayout sendredenvelopes_layout=(RelativeLayout) mView.findViewById(R.id.sendredenvelopes_layout);
		// Sizes the envelope at three quarters of the screen width, with height equal to the
		// width; a 1080 px screen gives 810 by 1080.
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(mScreenWidth*3/4, mScreenWidth);
		sendredenvelopes_layout.setLayoutParams(mParams);
		
		ImageView delete_imageview=(ImageView) mView.findViewById(R.id.delete_imageview);
		delete_imageview.setOnClickListener(this);
		
		final CircleImageView head_imageview=(CircleImageView) mView.findViewById(R.id.head_imageview);
		// The head image is loaded only when a URL is present; otherwise the layout's default
		// image stays.
		if (!TextUtils.isEmpty(mMessages[6])) {
			mImageLoader.displayImage(mMessages[6], head_imageview, mOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Clears the placeholder background so only the loaded bitmap shows inside the
					// circle.
					head_imageview.setBackgroundDrawable(null);
					head_imageview.setImageBitmap(loadedImage);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		
		// The button fills the envelope width minus 30 dp on each side. If dip2px(30) returns 90,
		// an 810 px envelope gives a 630 px button with a 90 px bottom margin.
		LinearLayout.LayoutParams mBtnParams=new LinearLayout.LayoutParams((mScreenWidth*3/4-2*DipUtils.dip2px(mActivity, 30)),DipUtils.dip2px(mActivity, 48));
		mBtnParams.bottomMargin=DipUtils.dip2px(mActivity, 30);
		Button knockredenvelopes_btn=(Button) mView.findViewById(R.id.knockredenvelopes_btn);
		knockredenvelopes_btn.setLayoutParams(mBtnParams);
		knockredenvelopes_btn.setOnClickListener(this);
		
		TextView command_textview=(TextView) mView.findViewById(R.id.command_textview);
		TextView userinfo_textview=(TextView) mView.findViewById(R.id.userinfo_textview);
		// Types other than 22, 7, 28 and 11 leave both texts and the button label at their layout
		// defaults.
		if ("22".equals(mMessages[0])||"7".equals(mMessages[0])) {//普通红包
			// The sender name is HTML-encoded so any markup in it shows as text inside the
			// fromHtml string.
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+TextUtils.htmlEncode(mMessages[1])+"</font>的<br/>手气红包"));
			knockredenvelopes_btn.setText(mActivity.getString(R.string.userinfo_res_knockredenvelopes));
			if ("22".equals(mMessages[0])) {//公屏
				command_textview.setText(mMessages[11]);
			}else if("7".equals(mMessages[0])){//系统消息
				command_textview.setText(mMessages[24]);
			}
		}else if("28".equals(mMessages[0])||"11".equals(mMessages[0])){//口令红包
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+TextUtils.htmlEncode(mMessages[1])+"</font>的<br/>口令红包"));
			knockredenvelopes_btn.setText(mActivity.getString(R.string.redenvelope_res_scommandkredenvelopes));
			if ("28".equals(mMessages[0])) {//公屏
				command_textview.setText(mMessages[11]);
			}else {//系统消息
				command_textview.setText(mMessages[24]);
			}
		}
	}

	
	@Override
	public void onDismiss() {
	}
	
	/**
	 * 拼接打红包结果消息: "23" + 自己的信息 + 红包发送者的信息 + 获得的誉币
	 */
	private String getKnockRedEnvelopeMessage(String getCoin){
		// The result string is built in this order: type "23", then the current user's fields,
		// then sender fields 1 to 6 from the received message, then the coin count, all joined by
		// "@userid".
		String msg="23@userid";
		 // Defaults used when the login entity has no level set.
		 String talentlevel="0";
		 String richeslevel="1";
		 if (!TextUtils.isEmpty(mLoginEntity.talentlevel)) {
			talentlevel=mLoginEntity.talentlevel;
		 }
		 if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
			richeslevel=mLoginEntity.richeslevel;
		 }
		 String role=ChatroomUtil.getUserRole(mLoginEntity);
		 String myNickName;
		 // Stealth users send the nickname returned by ChatroomUtil. Otherwise six fields are
		 // joined: name, id, both levels, role and head icon URL.
		 if ("1".equals(mLoginEntity.isonstealth)) {
			 myNickName=ChatroomUtil.getStealthNickName(mLoginEntity);
		 }else {
				myNickName=mLoginEntity.username+"@userid"+mLoginEntity.userid+"@userid"+talentlevel+"@userid"+richeslevel
						+"@userid"+role+"@userid"+mLoginEntity.headiconurl;
		}
		msg = msg + myNickName + "@userid";
		
		msg = msg + mMessages[1] + "@userid";
		msg = msg + mMessages[2] + "@userid";
		msg = msg + mMessages[3] + "@userid";
		msg = msg + mMessages[4] + "@userid";
		msg = msg + mMessages[5] + "@userid";
		msg = msg + mMessages[6] + "@userid";
		msg = msg + getCoin;
		return msg;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delete_imageview:
			// Closing only dismisses the popup; no request is sent.
			if (mPopupWindow!=null) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.knockredenvelopes_btn://开始打红包
			// The popup is dismissed before the request is built, so the result arrives only
			// through the handler and the callback.
			if (mPopupWindow!=null) {
				mPopupWindow.dismiss();
			}
			KnockNewRedEnvelopeRq mKnockNewRedEnvelopeRq=new KnockNewRedEnvelopeRq();
			mKnockNewRedEnvelopeRq.userid=mLoginEntity.userid;
			if (isSystemMessage) {//系统消息
				mKnockNewRedEnvelopeRq.sign=mMessages[21];
				mKnockNewRedEnvelopeRq.roomid=mMessages[7];
				// Type "5" marks an ordinary envelope and "6" a command envelope; other message
				// types send no type.
				if ("7".equals(mMessages[0])) {//普通红包
					mKnockNewRedEnvelopeRq.type = "5";
				}else if("11".equals(mMessages[0])){//口令红包
					mKnockNewRedEnvelopeRq.type = "6";
					// For command envelopes the callback first receives the command text with code
					// "2", before the request is sent.
					mCallback.commonCallback(true, mMessages[24], "2");
				}
				// The command is copied only when the split produced that many fields, so shorter
				// messages send no command.
				if (mMessages.length>=25) {
					mKnockNewRedEnvelopeRq.command=mMessages[24];
				}
			}else {
				mKnockNewRedEnvelopeRq.sign=mMessages[7];
				mKnockNewRedEnvelopeRq.roomid=mMessages[10];
				if ("22".equals(mMessages[0])) {//普通红包
					mKnockNewRedEnvelopeRq.type = "5";
				}else if("28".equals(mMessages[0])){//口令红包
					mKnockNewRedEnvelopeRq.type = "6";
					mCallback.commonCallback(true, mMessages[11], "2");
				}
				if (mMessages.length>=12) {
					mKnockNewRedEnvelopeRq.command=mMessages[11];
				}
			}
			
			mKnockNewRedEnvelopeRq.version = UpdataVersionLogic.mCurrentVersion;
			mKnockNewRedEnvelopeRq.channelID=LocalInformation.getChannelId(mActivity);
			// The response comes back to RefreshHandler as message 10104.
			new HttpMessage(mUIHandler, 10104, mKnockNewRedEnvelopeRq);
			break;

		default:
			break;
		}
	}
	
}
