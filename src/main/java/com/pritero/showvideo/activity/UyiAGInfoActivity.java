/*
 * Shows one army group's details, fetched from the server by the group id passed in the starting
 * intent. onCreate reads that id and the stored login record, binds the views, then sends request
 * 10047 through HttpMessage. The Handler gets the reply under the same message code, keeps its
 * entity and calls setAGInfo, which fills the screen and decides which actions the current user
 * gets. That entity and the isOfficer flag gate the click handlers, so actions needing group data
 * do nothing before the first successful reply. Leaving the group is request 10049; on success it
 * clears the group fields of the saved login record and closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGDestroyRq;
import com.pritero.showvideo.http.entity.AGDestroyRs;
import com.pritero.showvideo.http.entity.AGInfoRq;
import com.pritero.showvideo.http.entity.AGInfoRs;
import com.pritero.showvideo.http.entity.AGInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.popwindow.PullDownPopLogic;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/***
 * 军团信息界面
 */
public class UyiAGInfoActivity extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	/**
	 * Gets an icon in topInit, but only setAGInfo shows it and attaches the listener, once the
	 * user is known to be the owner or a member of this group.
	 */
	private Button rightBtn;
	// 等级明细
	private TextView armygroup_level_detail;
	// 军团图标和基本信息布局
	private LinearLayout armygroup_top_layout;
	// 军团头像
	private ImageView armygroup_header_imageview;
	// 财富等级
	private ImageView userwealthlever_imageview;
	// 战斗力
	private TextView armygroup_fighting_capacity_textview;
	/**
	 * Holds how much more total value the next level needs, never shown below zero.
	 */
	private TextView armygroup_fighting_need_textview;
	// 军团创建时间
	private TextView armygroup_agcreatetime_textview;
	// 公告内容
	private TextView armygroup_agnoticecontent_textview;
	// 公告更新时间
	private TextView armygroup_updatetime_textview;
	// 用户名称textview
	private TextView userinfo_username_textview;
	// 军团成员人数
	private TextView armygroup_personcount_textview;

	// 军团成员
	private LinearLayout armygroup_agmember_layout;

	// 军团房间部分
	private LinearLayout armygroup_occroom_layout;
	private TextView armygroup_occroomcount_textview;

	// 申请加入
	private Button applyadd_btn;

	private MyDialog mMyDialog;
	/**
	 * May be null when no login is stored; requests then send userid "-1" and setAGInfo skips the
	 * bottom-action logic.
	 */
	private LoginEntity mLoginEntity;
	/**
	 * Stays null until the first 10047 reply with result "1", so click handlers check it before
	 * use.
	 */
	private AGInfoRsEntity mAGInfoRsEntity;

	/**
	 * Set only from the intent extra "groupid"; if it stays empty the screen closes without
	 * requesting anything.
	 */
	private String mGroupid;

	private LoginService mLoginService;
	// 高级官员布局
	private LinearLayout armygroup_seniorofficer_layout;

	/**
	 * True only when the logged-in user id equals the group's aguserid; it picks which popup the
	 * right button opens.
	 */
	private boolean isOfficer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aginfo);

		// MyDialog.getInstance() is a shared instance; it shows the toasts and the progress
		// dialog.
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mLoginService = new LoginService();

		// Must run before the request. finish() does not stop onCreate, so init still runs when
		// the id is missing, and only the request is skipped.
		boolean isArmyGroupInfo = getArmyGroupInfo();
		init();

		if (isArmyGroupInfo) {
			requestAGInfoRq();
		}
	}

	private void init() {
		topInit();
		centerInit();

	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		// leftBtn and the layouts below all route to this activity's onClick, which switches on
		// the view id.
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.chatmore_overflow);

	}

	private void centerInit() {
		// 高级官员布局
		armygroup_seniorofficer_layout = (LinearLayout) findViewById(R.id.armygroup_seniorofficer_layout);
		// Opens the group owner's profile, but only after info has loaded.
		armygroup_seniorofficer_layout.setOnClickListener(this);

		// 成员布局
		armygroup_agmember_layout = (LinearLayout) findViewById(R.id.armygroup_agmember_layout);
		// Opens the member list using mGroupid alone, so it works even before the info arrives.
		armygroup_agmember_layout.setOnClickListener(this);

		armygroup_header_imageview = (ImageView) findViewById(R.id.armygroup_header_imageview);

		userwealthlever_imageview = (ImageView) findViewById(R.id.userwealthlever_imageview);
		armygroup_fighting_capacity_textview = (TextView) findViewById(R.id.armygroup_fighting_capacity_textview);
		armygroup_fighting_need_textview = (TextView) findViewById(R.id.armygroup_fighting_need_textview);

		armygroup_agcreatetime_textview = (TextView) findViewById(R.id.armygroup_agcreatetime_textview);

		armygroup_agnoticecontent_textview = (TextView) findViewById(R.id.armygroup_agnoticecontent_textview);

		armygroup_updatetime_textview = (TextView) findViewById(R.id.armygroup_updatetime_textview);

		userinfo_username_textview = (TextView) findViewById(R.id.userinfo_username_textview);
		armygroup_personcount_textview = (TextView) findViewById(R.id.armygroup_personcount_textview);

		armygroup_level_detail = (TextView) findViewById(R.id.armygroup_level_detail);
		armygroup_level_detail.setOnClickListener(this);

		armygroup_top_layout = (LinearLayout) findViewById(R.id.armygroup_top_layout);

		// 军团房间部分
		armygroup_occroom_layout = (LinearLayout) findViewById(R.id.armygroup_occroom_layout);
		// Opens the group's room list, also keyed only by mGroupid.
		armygroup_occroom_layout.setOnClickListener(this);
		armygroup_occroomcount_textview = (TextView) findViewById(R.id.armygroup_occroomcount_textview);

	}

	/***
	 * 显示军团信息
	 */
	private void setAGInfo() {

		// The top block becomes visible only here, once group data is available.
		armygroup_top_layout.setVisibility(View.VISIBLE);

		// 设置头像
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)) {
			// On success the foreground image is cleared and the bitmap set as the background
			// drawable. The other callbacks are empty, so a failed load leaves the view as it was.
			mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl, armygroup_header_imageview, mOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					armygroup_header_imageview.setImageBitmap(null);
					armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		} else {
			// With no icon URL, the launcher drawable is used as the background.
			armygroup_header_imageview.setBackgroundResource(R.drawable.ic_launche);
		}
		// 设置军团名称
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
			titleTextView.setText(mAGInfoRsEntity.agname);
		}
		// 军团里的高级官员人数
		int agofficercount = 0;
		// A null or non-numeric count throws and is swallowed, so the count stays 0.
		try {
			agofficercount = Integer.parseInt(mAGInfoRsEntity.agofficercount);
		} catch (Exception e) {

		}
		// 军团里的成员人数
		int agmembercount = 0;
		try {
			agmembercount = Integer.parseInt(mAGInfoRsEntity.agmembercount);
		} catch (Exception e) {
		}

		// needValue is the next level's threshold minus the current value. For example, if
		// getNextAGTotalValue returns 5000 for "3200", the screen shows 1800. A result below zero
		// is clamped to 0.
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agtotalvalue)) {
			// 下一等级所需要的战斗力
			Long needValue = ArmyGroupUtil.getNextAGTotalValue(mAGInfoRsEntity.agtotalvalue) - Long.parseLong(mAGInfoRsEntity.agtotalvalue);

			if (needValue < 0) {
				needValue = (long) 0;
			}
			String needValueString = String.valueOf(needValue);
			armygroup_fighting_capacity_textview.setText(mAGInfoRsEntity.agtotalvalue);
			armygroup_fighting_need_textview.setText(needValueString);
		}

		// 设置时间
		long createtime = 0;
		if (!TextUtils.isEmpty(mAGInfoRsEntity.createtime)) {
			// An unparsable createtime stays 0 and is still formatted by CommonData.getDateStr.
			try {
				createtime = Long.parseLong(mAGInfoRsEntity.createtime);
			} catch (Exception e) {

			}
			armygroup_agcreatetime_textview.setText(getString(R.string.armygroup_res_agcreatetime) + CommonData.getDateStr(createtime));
		}

		// 设置军团公告
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agnotice)) {
			armygroup_agnoticecontent_textview.setText(mAGInfoRsEntity.agnotice);
		} else {
			armygroup_agnoticecontent_textview.setText(getString(R.string.armygroup_res_agnoticecontent));
		}

		// 设置公告更新时间
		if (!TextUtils.isEmpty(mAGInfoRsEntity.updatetime)) {
			long updatetime = 0;
			try {
				updatetime = Long.parseLong(mAGInfoRsEntity.updatetime);
			} catch (Exception e) {
			}
			// A missing, zero or unparsable update time falls back to createtime, which is itself
			// 0 when that field was absent.
			if (updatetime == 0) {
				updatetime = createtime;
			}
			armygroup_updatetime_textview.setText(CommonData.getDateStr(updatetime));
		}
		// 设置军团缩写
		ArmyGroupUtil.getInstance().setAGShortName(UyiAGInfoActivity.this, mAGInfoRsEntity.agtype, mAGInfoRsEntity.aglevel, mAGInfoRsEntity.agshortname);

		userwealthlever_imageview.setImageResource(ChatroomUtil.getUserLevelDrawableID(mAGInfoRsEntity.aguserlevel));
		// 用户名称
		userinfo_username_textview.setText(mAGInfoRsEntity.agusername);

		// 设置军团里的人数
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
			// The total is officers plus members. For example, 3 officers and 20 members give "23"
			// followed by the unit string. It is shown only when the group name is non-empty.
			armygroup_personcount_textview.setText(String.valueOf(agofficercount + agmembercount) + getString(R.string.chatroom_res_visitor_person));
		}
		// 设置该军团有多少开放的房间
		if (!TextUtils.isEmpty(mAGInfoRsEntity.occroomcount)) {
			armygroup_occroomcount_textview.setText(mAGInfoRsEntity.occroomcount + getString(R.string.userinfo_res_geunit));
		} else {
			// An empty room count is shown as "0" with the unit.
			armygroup_occroomcount_textview.setText("0" + getString(R.string.userinfo_res_geunit));
		}

		// 设置底部布局的内容-----------------------------------------------------------------
		// 1.当前用户是否就是该军团的负责人
		if (mLoginEntity != null) {
			// There are three cases. The owner gets the right button with isOfficer true. Another
			// member of this same group (login groupid equals mGroupid) gets the right button with
			// the member popup. A user in no group gets the apply button. A user who belongs to a
			// different group sees neither.
			if (mLoginEntity != null && mLoginEntity.userid.equals(mAGInfoRsEntity.aguserid)) {
				// 如果该用户是该军团的负责人则右上角出现设置按钮
				isOfficer = true;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(this);
			} else if (mLoginEntity != null && !mLoginEntity.userid.equals(mAGInfoRsEntity.aguserid) && mGroupid.equals(mLoginEntity.groupid)) {
				isOfficer = false;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(this);
			} else if (TextUtils.isEmpty(mLoginEntity.groupid)) {
				// The apply button is looked up only here, so its onClick case can fire only after
				// this branch attaches the listener.
				applyadd_btn = (Button) findViewById(R.id.applyadd_btn);
				applyadd_btn.setVisibility(View.VISIBLE);
				applyadd_btn.setOnClickListener(this);
			}
		}

	}

	/***
	 * 请求军团详细信息
	 */
	private void requestAGInfoRq() {
		// Message 1 is queued to hide the keyboard and show the progress dialog before the reply
		// is handled.
		mHandler.sendEmptyMessage(1);
		AGInfoRq mAGInfoRq = new AGInfoRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGInfoRq.userid = mLoginEntity.userid;
		} else {
			mAGInfoRq.userid = "-1";
		}
		mAGInfoRq.groupid = mGroupid;
		mAGInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGInfoRq.channelID = LocalInformation.getChannelId(this);
		// The reply comes back to mHandler as message 10047 with a Parcelable under "result".
		new HttpMessage(mHandler, 10047, mAGInfoRq);
	}

	/***
	 * 请求解散或退出军团
	 * 
	 * @param type
	 */
	private void requestAGDestroy(String type) {
		mHandler.sendEmptyMessage(1);
		AGDestroyRq mAGDestroyRq = new AGDestroyRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGDestroyRq.userid = mLoginEntity.userid;
		} else {
			mAGDestroyRq.userid = "-1";
		}
		mAGDestroyRq.groupid = mGroupid;

		// The only caller in this screen passes "2", from the member's exit confirmation.
		mAGDestroyRq.type = type;

		mAGDestroyRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGDestroyRq.channelID = LocalInformation.getChannelId(this);
		// The reply is handled as message 10049 by mHandler.
		new HttpMessage(mHandler, 10049, mAGDestroyRq);
	}

	/***
	 * 取出从上一个acitvity传过来的军团id
	 */
	private boolean getArmyGroupInfo() {
		// Returns false after showing an error toast and finishing when no group id arrives.
		boolean flag = true;
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String groupid = mBundle.getString("groupid");
			if (!TextUtils.isEmpty(groupid)) {
				mGroupid = groupid;
			}
		}
		if (TextUtils.isEmpty(mGroupid)) {
			flag = false;
			mMyDialog.getToast(UyiAGInfoActivity.this, getString(R.string.error_res_exception));
			finish();
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10001 fetches the info again, for example after the modify page returns.
		// Result code 10002 closes this screen.
		if (resultCode == 10001) {
			requestAGInfoRq();
		} else if (resultCode == 10002) {
			finish();
		}
	}

	/**
	 * Created during construction, so it uses the creating thread's looper. All reply handling and
	 * UI updates run through it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiAGInfoActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiAGInfoActivity.this, null);
				break;
			// Reply handling: a null result means the request failed. Result "0" shows the
			// server's message. Result "1" with a key stores the entity and fills the screen. Any
			// other result only closes the dialog.
			case 10047:
				AGInfoRs mAGInfoRs = msg.getData().getParcelable("result");
				if (mAGInfoRs == null) {
					mMyDialog.getToast(UyiAGInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else {
					if ("0".equals(mAGInfoRs.result)) {
						mMyDialog.getToast(UyiAGInfoActivity.this, mAGInfoRs.msg);
						mMyDialog.closeProgressDialog(null);
					} else if ("1".equals(mAGInfoRs.result) && mAGInfoRs.key != null) {
						mAGInfoRsEntity = mAGInfoRs.key;
						setAGInfo();
					}
				}
				// The progress dialog is closed on every path through this case.
				mMyDialog.closeProgressDialog(null);
				break;

			case 10049:
				AGDestroyRs mAGDestroyRs = msg.getData().getParcelable("result");
				if (mAGDestroyRs == null) {
					mMyDialog.getToast(UyiAGInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else {
					if ("0".equals(mAGDestroyRs.result)) {
						mMyDialog.getToast(UyiAGInfoActivity.this, mAGDestroyRs.msg);
						mMyDialog.closeProgressDialog(null);
					} else if ("1".equals(mAGDestroyRs.result)) {
						// On success the local login record loses all its group fields and is
						// saved through LoginService, so later reads see the user without a group.
						// Then this screen finishes.
						mLoginEntity.groupid = "";
						mLoginEntity.aglevel = "";
						mLoginEntity.agname = "";
						mLoginEntity.agshortname = "";
						mLoginEntity.agvalue = "";
						mLoginEntity.mypositon = "";
						mLoginEntity.mypositonname = "";
						mLoginEntity.isreceive = "";
						mLoginEntity.agtype = "";
						mLoginEntity.agheadiconurl = "";
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						mMyDialog.closeProgressDialog(null);

						finish();
					}

				}
				mMyDialog.closeProgressDialog(null);
				break;
			default:
				break;
			}
			// Returning false leaves the message unconsumed by this callback; all work is already
			// done.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.armygroup_level_detail:
			if (mAGInfoRsEntity != null) {
				Intent intent = new Intent(UyiAGInfoActivity.this, UyiWebPageActivity.class);
				// agtype "1", "2" and "3" choose the land, sea and air pages. Any other value,
				// including null, falls back to the land page.
				if ("1".equals(mAGInfoRsEntity.agtype)) {
					// 陆军
					intent.putExtra("url", ConstantUtil.PAGE_LAND_ARMY);
				} else if ("2".equals(mAGInfoRsEntity.agtype)) {
					// 海军
					intent.putExtra("url", ConstantUtil.PAGE_SEA_ARMY);
				} else if ("3".equals(mAGInfoRsEntity.agtype)) {
					// 空军
					intent.putExtra("url", ConstantUtil.PAGE_AIR_ARMY);
				} else {
					intent.putExtra("url", ConstantUtil.PAGE_LAND_ARMY);
				}
				intent.putExtra("title", getString(R.string.armygroup_res_aglevel));
				startActivity(intent);
			}
			break;
		// 查看军团负责人信息
		case R.id.armygroup_seniorofficer_layout:
			if (mAGInfoRsEntity != null) {
				// ismeinterface false opens the profile as another user's, identified by the
				// group's aguserid.
				startActivity(new Intent(UyiAGInfoActivity.this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mAGInfoRsEntity.aguserid));
			}

			break;
		// 查看军团成员列表
		case R.id.armygroup_agmember_layout:
			startActivity(new Intent(UyiAGInfoActivity.this, UyiAGMemberListActivity.class).putExtra("groupid", mGroupid));
			break;
		// 查看军团所处的房间列表
		case R.id.armygroup_occroom_layout:
			Intent mIntent = new Intent(UyiAGInfoActivity.this, UyiOccRoomActivity.class);
			mIntent.putExtra("groupid", mGroupid);
			startActivity(mIntent);
			break;
		case R.id.applyadd_btn:
			// 申请加入军团
			if (mAGInfoRsEntity != null) {
				// Sends the loaded entity and the group id to the apply screen.
				startActivity(new Intent(UyiAGInfoActivity.this, UyiApplyAddAGActivity.class).putExtra("aginfo", mAGInfoRsEntity).putExtra("groupid", mGroupid));
			}

			break;
		case R.id.leftBtn:
			// Hides the keyboard before closing so it does not stay open over the previous screen.
			SystemControllerUtil.getInstance(UyiAGInfoActivity.this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:
			if (mAGInfoRsEntity != null) {
				if (isOfficer) {
					// In the owner popup, position 1 starts dissolving and position 2 opens the
					// modify page for result 10001. Dissolving requires isbangemail to be
					// non-empty. If it is set, the SMS code page opens with type "4" for request
					// 10002. If not, a dialog offers the binding-status page with type "1".
					new PullDownPopLogic(UyiAGInfoActivity.this).showPopupWindow("armyGroupInfo_officerest", new PullDownTypeCallback() {
						@Override
						public void pullDownTypeCallback(String result, int position) {
							if (position == 1) {
								// 解散军团
								if (!TextUtils.isEmpty(mLoginEntity.isbangemail)) {
									Intent smsCodeIntent = new Intent(UyiAGInfoActivity.this, UyiBandingSmsCodeActivity.class);
									smsCodeIntent.putExtra("type", "4");
									startActivityForResult(smsCodeIntent, 10002);
								} else {
									mMyDialog.getAlertDialog(UyiAGInfoActivity.this, getString(R.string.armygroup_res_bangdingphonecode), getString(R.string.armygroup_res_unbangdingphonecodedes), null, true,
											new UyiCommonCallBack() {
												@Override
												public void commonCallback(boolean isSuccess, String successDes, String failReason) {
													if (isSuccess) {
														Intent bandingStatusIntent = new Intent(UyiAGInfoActivity.this, UyiBandingStatusActivity.class);
														bandingStatusIntent.putExtra("type", "1");
														startActivity(bandingStatusIntent);
													}
												}
											});
								}

							} else if (position == 2) {
								// 修改军团信息
								startActivityForResult(new Intent(UyiAGInfoActivity.this, UyiModifyAGInfoActivity.class).putExtra("aginfo", mAGInfoRsEntity).putExtra("groupid", mGroupid), 10001);
							}
						}
					});

				} else {
					// 成员退出军团
					new PullDownPopLogic(UyiAGInfoActivity.this).showPopupWindow("armyGroupInfo_member", new PullDownTypeCallback() {
						// Any position chosen in the member popup leads to the exit confirmation.
						// Confirming sends the leave request with type "2".
						@Override
						public void pullDownTypeCallback(String result, int position) {
							// 退出军团
							mMyDialog.getAlertDialog(UyiAGInfoActivity.this, getString(R.string.armygroup_res_exitarmygroup), getString(R.string.armygroup_res_exitarmygroup_dialog), null, true,
									new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason) {
											if (isSuccess) {
												requestAGDestroy("2");
											}
										}

									});
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}
}
