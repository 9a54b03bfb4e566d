/*
 * Builds a horizontal row of pretty-number cards from a server list and lets the user switch which
 * ordinary number is the default. getMyPrettyListView2 inflates one card for each entry whose code
 * splits on dashes into at least three parts with a base value other than "0". Base "1" cards send
 * a request through requestSetCurrentPrettyCode when clicked; base "2" cards only show a toast.
 * The reply reaches mHandler as message 10099, which on success rewrites isselect across the
 * stored list, rebuilds the row inside the stored scroll view and notifies the callback and the
 * hosting activity. A click and the handler share mList, mHorizonView, mClickedEntity and
 * mIsCancel between them.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRsEntity;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRq;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;

public class UyiMyPrettyListViewLogic {
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	// 用户选中的索引
	private int mCurrentCheckPosition = -1;
	/**
	 * True when the last click was on a card already marked isselect "1", meaning the request asks
	 * to drop that default; the handler reads it to choose the new isselect values and the toast
	 * text.
	 */
	private boolean mIsCancel = true;
	// The card of the last click, whose isselect is updated when the server accepts the change.
	private GetPrettyCodeListRsEntity mClickedEntity;

	public UyiMyPrettyListViewLogic(Activity at, LoginEntity loginEntity) {
		mActivity = at;
		mLoginEntity = loginEntity;
		mMyDialog = MyDialog.getInstance();
	}

	/**
	 * Returns a fresh instance on every call, not a shared one, so each caller has its own list,
	 * handler and callback state.
	 */
	public static UyiMyPrettyListViewLogic getInstance(Activity at,
			LoginEntity loginEntity) {
		return new UyiMyPrettyListViewLogic(at, loginEntity);
	}

	/**
	 * Kept from the last build so the handler can redraw the same list and view after the server
	 * accepts a change.
	 */
	private ArrayList<GetPrettyCodeListRsEntity> mList;
	private HorizontalScrollView mHorizonView;

	/**
	 * 構造開通靚號列表
	 */
	public View getMyPrettyListView2(HorizontalScrollView horizonView,
			ArrayList<GetPrettyCodeListRsEntity> list) {
		mList = list;
		mHorizonView = horizonView;
		// The outer row is 120dp tall and as wide as its parent; the cards are added to it side by
		// side in list order.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 120.0F));
		LinearLayout mLinearLayout = new LinearLayout(mActivity);// 最外層的layout

		mLinearLayout.setLayoutParams(mParams);
		/**
		 * 當用戶沒有一個靚號的時候，服務器會返回一個空的list數據。
		 * 此時補一條 “ - 用戶的ID - 靚號基值0 - ” 的默認數據
		 */
		if (list == null || (list != null && list.size() == 0)) {
			list = new ArrayList<GetPrettyCodeListRsEntity>();
			GetPrettyCodeListRsEntity getPrettyCodeListRsEntity = new GetPrettyCodeListRsEntity();
			// For a user id of 123 this gives " -123-0- ", which splits into " ", "123", "0" and "
			// "; the base value "0" is then rejected at the base check, so this entry produces no
			// card.
			String prettyCode = " -" + mLoginEntity.userid + "-0- ";
			getPrettyCodeListRsEntity.prettycode = prettyCode;
			String validity = mActivity.getString(R.string.chatroom_res_guardianvalidity)+ "：" + "永久";
			getPrettyCodeListRsEntity.validity = validity;
			list.add(0, getPrettyCodeListRsEntity);
		}

		if (list != null && list.size() >= 0) {

			for (int i = 0; i < list.size(); i++) {
				final GetPrettyCodeListRsEntity entity = list.get(i);
				final String prettycode = entity.prettycode;
				final String Base_id;//將通過 三個類型來區分靚號狀態（0，1，2）。若基值是1，即普通靚號需考慮其是否為默認靚號
				if (!TextUtils.isEmpty(prettycode)) {
					// The limit of -1 keeps trailing empty parts, so "name-123-1" gives name, id
					// and base as parts 0, 1 and 2, and a code with fewer than two dashes is
					// skipped.
					final String[] mPrettyCodes = prettycode.split("-", -1);
					if (mPrettyCodes.length > 2) {
						Base_id=mPrettyCodes[2];
						if(!"0".equals(Base_id)){
							
							//每一個靚號獨立為个布局
							View mRootView = mActivity.getLayoutInflater().inflate(
									R.layout.myprettycod_list_item, null);
							//獲取靚號布局 
							//最外層的普通靚號布局
							RelativeLayout myrettycode_layout=(RelativeLayout) mRootView.findViewById(R.id.myprettynumber_layout);
							// Each card is a third of the screen width, so three cards fill the
							// screen and any further cards are reached by scrolling the enclosing
							// HorizontalScrollView.
							myrettycode_layout.setLayoutParams(new RelativeLayout.LayoutParams(PhoneInformationUtil
									.getInstance(mActivity).getScreenW()/3, RelativeLayout.LayoutParams.WRAP_CONTENT));
							//顯示出來的是 您的ID、基靚號、靚號的名字等
							TextView basecode_textview = (TextView) mRootView.findViewById(R.id.basecode_textview);
							TextView prettyname_textview = (TextView) mRootView.findViewById(R.id.prettyname_textview);
							TextView number_type= (TextView) mRootView.findViewById(R.id.number_type);
							TextView prettyid_textview = (TextView) mRootView.findViewById(R.id.prettyid_textview);
							TextView validity_textview = (TextView) mRootView.findViewById(R.id.validity_textview);//靚號時效
							LinearLayout pretty_layout= (LinearLayout) mRootView.findViewById(R.id.pretty_layout);
							
							//用戶選中靚號后，右上角顯示對號，標明該靚號爲默認靚號
							final ImageView select_imageview = (ImageView) mRootView
									.findViewById(R.id.select_imageview);
							
								// 時效文字取冒號（全角或半角）後面的部分
								if(!TextUtils.isEmpty(entity.validity)){
									String[] times;
									// A value such as "Validity：30" splits on the full-width colon
									// into two parts and shows "30"; with only a half-width colon
									// the full-width split gives one part and the half-width split
									// is used. Only the text between the first and second colon is
									// shown, and with no colon at all the field is left unchanged.
									if(entity.validity.split("：").length >= 2){
										times=entity.validity.split("：");
									}else{
										times=entity.validity.split(":");
									}
									if (times.length >= 2) {
										validity_textview.setText(Html.fromHtml(times[1]));
									}
								}
							//若基值為1 则顯示的是普通靚號
							if ("1".equals(Base_id)) {
								number_type.setText(mActivity.getString(R.string.userinfo_res_number_type_nice));
								//-1 表示用戶没有選中任何一个靚號
								if (mCurrentCheckPosition == -1) {
									//若接口返回的isselect爲1，則認爲是默認靚號；否則不是默認靚號
									if (!TextUtils.isEmpty(entity.isselect)
											&& "1".equals(entity.isselect)) {
										select_imageview.setVisibility(View.VISIBLE);
									} else {
										select_imageview.setVisibility(View.INVISIBLE);
									}
								} else {//如果當前指定靚號，說明將會使用這個靚號
									if (mCurrentCheckPosition == i) {
										select_imageview.setVisibility(View.VISIBLE);
									} else {
										select_imageview.setVisibility(View.INVISIBLE);
									}
								}
								/**
								 * 給默認靚號的點擊事件進行響應，一旦點擊，就視爲 默認靚號發生改變
								 */
								mRootView.setOnClickListener(new View.OnClickListener() {									
										@Override
										public void onClick(View view) {										
											// Only base "1" cards get this listener, so
											// mPrettyCodes[2] sent as the request type is always
											// "1" here.
											final String prettycode = entity.prettycode;
											if (!TextUtils.isEmpty(prettycode)) {
												final String[] mPrettyCodes = prettycode.split("-", -1);
												if (mPrettyCodes.length > 2) {
													// Remembered before the request so the handler knows
													// which entry to mark once the server answers.
													mClickedEntity = entity;
													// Clicking the current default sends iscancel "1" to
													// clear it; clicking any other card sends "0" to
													// make it the default.
													if ("1".equals(entity.isselect)) {
														mIsCancel = true;
														requestSetCurrentPrettyCode(mPrettyCodes[2],
																entity.prettymark, "1");
													} else {
														mIsCancel = false;
														requestSetCurrentPrettyCode(mPrettyCodes[2],
																entity.prettymark, "0");

													}
												}
											}
										}								
								});
							}
							
							//若基值爲2 則顯示的是守護ID
							/**
							 * 守護ID是 不可以被選中的，也不用考慮其是否爲默認靚號
							 */
							if("2".equals(Base_id)){
								number_type.setText(mActivity.getString(R.string.chatroom_res_guardianid));
								// Guardian cards always show the mark, using their own drawable,
								// whatever their isselect value.
								select_imageview.setVisibility(View.VISIBLE);
								select_imageview.setImageDrawable(mActivity.getResources().getDrawable(
										R.drawable.myinfo_prettynumber_defend_default_select));
								/**
								 * 給守護ID的點擊事件做處理
								 */
								mRootView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
											mMyDialog.getToast(mActivity,mActivity.getString(R.string.userinfo_res_pretty_code_toast));
										}
								});
							}
							// Set on every rendered card: the base-code text is hidden and the
							// name and id block is shown.
							basecode_textview.setVisibility(View.GONE);
							pretty_layout.setVisibility(View.VISIBLE);	
							//最後將所有的靚號靠在一起顯示
							prettyname_textview.setText(mPrettyCodes[0]);
							prettyid_textview.setText(mPrettyCodes[1]);
							mLinearLayout.addView(mRootView);		
					}
				  }
			   }
			}
		}
		// Returns only the row; the caller must place it in the scroll view, whereas the handler
		// does this itself when it rebuilds.
		return mLinearLayout;
	}
	
	/**
	 *  设置当前靚號
	* 保存用户设置的默认靚號 例如：isCancel   0:不取消  1:取消
	*/
	private Handler mHandler = new Handler(new Handler.Callback() {
		// Created with the no-Looper Handler constructor, so this object must be built on a thread
		// with a Looper, normally the main thread, and replies run there.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Matches the message code that requestSetCurrentPrettyCode passes to HttpMessage
			// together with this handler; the reply is read as the Parcelable under "result".
			case 10099:
				SetCurrentPrettyCodeRs mSetCurrentPrettyCodeRs = msg.getData()
						.getParcelable("result");
				if (mSetCurrentPrettyCodeRs == null) {
					mMyDialog.getToast(mActivity, mActivity
							.getString(R.string.system_setting_res_serverrequestfail));
				} else {
					// A result of "0" shows the server's msg and leaves the list untouched; any
					// result other than "0" or "1" does nothing beyond closing the progress
					// dialog.
					if ("0".equals(mSetCurrentPrettyCodeRs.result)) {
						mMyDialog.getToast(mActivity, mSetCurrentPrettyCodeRs.msg);
					} else if ("1".equals(mSetCurrentPrettyCodeRs.result)) {
						if (mHorizonView != null && mList != null) {

							mHorizonView.removeAllViews();
							for (GetPrettyCodeListRsEntity item : mList) {
								// After a set, only the clicked entry becomes "1" and every other
								// entry "0"; after a cancel, all become "0". Entries are compared
								// by reference, so mClickedEntity must be one of the objects in
								// mList.
								item.isselect = (!mIsCancel && item == mClickedEntity) ? "1" : "0";
							}
							// The rebuild reads the isselect values just written, because the
							// check mark is chosen from isselect while mCurrentCheckPosition stays
							// -1.
							mHorizonView.addView(getMyPrettyListView2(mHorizonView, mList));
							if (mIsCancel) {
								mMyDialog
										.getToast(
												mActivity,
												mActivity
														.getString(R.string.userinfo_res_unactivitysuccess));
							} else {
								mMyDialog
										.getToast(
												mActivity,
												mActivity
														.getString(R.string.userinfo_res_activitysuccess));
							}
						}
						// Runs on every "1" result even when the row could not be rebuilt; the
						// activity call that follows requires mActivity to be a
						// MainMyInfoActivity, or the cast throws.
						if (mMyinfoPrettyNumCallBack != null) {
							mMyinfoPrettyNumCallBack.reloadDataCallBack();
						}
						((MainMyInfoActivity) mActivity).getUserinfo();
					}
				}
				// Closes the progress dialog that requestSetCurrentPrettyCode opened, on every
				// 10099 path including a null result.
				mMyDialog.closeProgressDialog(null);
				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});

	private void requestSetCurrentPrettyCode(String type, String prettymark,
			String isCancel) {
		mMyDialog.getProgressDialog(mActivity, null);
		SetCurrentPrettyCodeRq mSetCurrentPrettyCodeRq = new SetCurrentPrettyCodeRq();
		// An empty user id is sent as "-1" rather than left blank.
		if (!TextUtils.isEmpty(mLoginEntity.userid))
			mSetCurrentPrettyCodeRq.userid = mLoginEntity.userid;
		else
			mSetCurrentPrettyCodeRq.userid = "-1";
		mSetCurrentPrettyCodeRq.iscancel = isCancel;
		mSetCurrentPrettyCodeRq.type = "1";
		mSetCurrentPrettyCodeRq.type = type;
		mSetCurrentPrettyCodeRq.prettymark = prettymark;
		mSetCurrentPrettyCodeRq.channelID = LocalInformation
				.getChannelId(mActivity);
		mSetCurrentPrettyCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10099, mSetCurrentPrettyCodeRq);
	}
	private MyinfoPrettyNumCallBack mMyinfoPrettyNumCallBack;
	/**
	 * Optional; when unset, a successful change only redraws the row and refreshes the activity.
	 */
	public void setCallback(MyinfoPrettyNumCallBack myinfoPrettyNumCallBack) {
		mMyinfoPrettyNumCallBack = myinfoPrettyNumCallBack;
	}
	/**
	 * 用户靚號改變的时候，通知回調方重新加載其默认靚號数据。
	 */
	public interface MyinfoPrettyNumCallBack {
		public void reloadDataCallBack();
	}

}
