/*
 * Shows a bottom popup where the logged-in user can open, renew or cancel a guardian subscription
 * on the chat room's host. The constructor loads the saved login record and decides once whether
 * the user already guards this room. If so, it splits that room's role entry into mGuardianRoles,
 * and that flag then decides which controls setCurrentView shows and which fields
 * requestOpenGuardian fills. Taps change the chosen tier (mGuardianType) and duration
 * (mGuardianTime), and confirm dialogs send HTTP requests. Replies come back as messages 10066,
 * 10067 and 10078 on a main-looper Handler, which saves the new role, tells the hosting chat room
 * activity and closes the popup. showPopupWindow must run before setGuardianInfo, because the
 * views are only bound on the first show.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.UyiSelectGuardianListActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CancelGuardianRq;
import com.pritero.showvideo.http.entity.CancelGuardianRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRq;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRs;
import com.pritero.showvideo.http.entity.OpenGuardianRq;
import com.pritero.showvideo.http.entity.OpenGuardianRs;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

/**
 * @Description: 开通守护
 * 
 */
public class UyiGuardianPopLogic extends View implements View.OnClickListener{
	/**
	 * Each call builds a new instance with its own handler and popup; nothing is cached between
	 * calls.
	 */
	public static UyiGuardianPopLogic getInstance(Activity at,ChatroomRsEntity chatroomRsEntity) {
		return new UyiGuardianPopLogic(at,chatroomRsEntity);
	}

	// 公共变量
	private Activity mActivity;// 上下文
	/**
	 * Built on the activity's main looper, so every reply callback and every progress dialog call
	 * runs on the UI thread.
	 */
	private Handler mHandler;// 消息处理器
	private MyDialog mMyDialog;// 对话框
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	/**
	 * Set once in the constructor and never reassigned, so an open or cancel during this
	 * instance's life does not change which layout or request branch it uses.
	 */
	private boolean isThisRoomGuardian;
	/**
	 * Fields of the user's guardian entry for this room. Index 1 holds the tier code (1000, 1100
	 * or 1200), 2 the friend id sent on renewal, 3 the pretty id, 6 the constellation name and 8
	 * the name put into the cancel prompt. Stays null when the user is not this room's guardian or
	 * when the lookup returned "-1".
	 */
	private String[] mGuardianRoles;
	private PhoneInformationUtil mPhoneUtil;

	public UyiGuardianPopLogic(Activity at,ChatroomRsEntity chatroomRsEntity) {
		super(at);
		mActivity = at;
		mChatroomRsEntity = chatroomRsEntity;
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		// Kept because setCurrentView sizes the tap-to-close area from this width.
		mScreenW = mPhoneUtil.getScreenW();

		// Loads the saved login record; the open and cancel replies later change this same object
		// and save it back.
		if (mLoginEntity == null)
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		
		// 是否已经开通过该房间守护
		isThisRoomGuardian = ChatroomUtil.isLocalChatroomGuardian(mLoginEntity.role,mChatroomRsEntity.roomid);

		// Only a room guardian has an entry to parse; role type "7" plus the room id select it,
		// and a result of "-1" is skipped.
		if(isThisRoomGuardian)
		{
			String role = ChatroomUtil.getUserRoleIdentity(mLoginEntity.role, "7",mChatroomRsEntity.roomid);
			if(!"-1".equals(role))
			{
				// The limit of -1 keeps trailing empty fields, so the array length and the fixed
				// indexes read later do not shift when the last fields are empty.
				mGuardianRoles = role.split("@xx", -1);
			}
		}

		// Each what code matches the id given to HttpMessage: 1 shows the progress dialog, 10066
		// is the open or renew reply, 10067 the cancel reply and 10078 the default guardian list.
		// The reply arrives as a Parcelable under "result", and null means the request failed.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						switch (msg.what) {
						case 1:// 显示加载对话框
							mMyDialog.getProgressDialog(mActivity);
							break;

						case 10066: //开通守护
							OpenGuardianRs mOpenGuardianRs = (OpenGuardianRs) msg.getData().getParcelable("result"); // 获取响应体
							if (mOpenGuardianRs == null) {// 网络连接错误
								mMyDialog.getToast(mActivity,mActivity.getString(R.string.system_setting_res_serverrequestfail));
								mMyDialog.closeProgressDialog(null);// 关闭加载对话框
							} else {
								// A result of "0" is a server-side failure, and its msg is shown
								// as the toast text.
								if ("0".equals(mOpenGuardianRs.result)) {// 失败
									mMyDialog.getToast(mActivity,mOpenGuardianRs.msg);
									mMyDialog.closeProgressDialog(null);// 关闭加载对话框
								} else if ("1".equals(mOpenGuardianRs.result)) { //成功
									if(mOpenGuardianRs.key != null){
										
										// Payload for the chat room activity, made of four key
										// fields joined with "@userid"; for example iskeeppay 0,
										// type 2, time 1 and reward 500 give
										// "0@userid2@userid1@userid500".
										String mMessage = mOpenGuardianRs.key.iskeeppay+"@userid"+mOpenGuardianRs.key.type+"@userid"+mOpenGuardianRs.key.time+"@userid"+mOpenGuardianRs.key.reward;
										
										// The returned role string replaces the local one and is
										// saved, so later guardian checks see the new
										// guardianship; the gold amount is only replaced when the
										// reply has one.
										if(mLoginEntity != null && !TextUtils.isEmpty(mOpenGuardianRs.key.role))
										{
											mLoginEntity.role = mOpenGuardianRs.key.role;
											if(!TextUtils.isEmpty(mOpenGuardianRs.key.myGold))
												mLoginEntity.myGold = mOpenGuardianRs.key.myGold;
										
											mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
										}

										// Status 1 is a new opening and status 3 a paid
										// difference; only these two notify the activity and close
										// the popup. Status 2 opens a confirm dialog instead.
										if("1".equals(mOpenGuardianRs.key.status)) //开通成功
										{
											mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_openguardiansuccess));
											setMessageResult(mMessage);
											dimissDialog();
										}else if("2".equals(mOpenGuardianRs.key.status)) //已开通过守护，确认后重新开通
										{
											// The format string gets three arguments: the username
											// from the reply twice, then this room's host name.
											String mOpenGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_alreadyopenguardiandes),
										  			new String[] {mOpenGuardianRs.key.username,
													mOpenGuardianRs.key.username,mChatroomRsEntity.username});
											mMyDialog.getAlertDialog(mActivity,
													mOpenGuardianConfirm,
													new UyiCommonCallBack() {
														@Override
														public void commonCallback(
																boolean isSuccess,
																String successDes,
																String failReason) {
															// Resends with isdelete "1". In the non-guardian
															// branch of requestOpenGuardian that value goes into
															// the request; for a room guardian isdelete is
															// always "0".
															if (isSuccess)
																requestOpenGuardian("1");
														}
													});
										}else if("3".equals(mOpenGuardianRs.key.status)) //补齐差额成功
										{
											setMessageResult(mMessage);
											mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_guardianrepaysuccess));
											dimissDialog();
										}
									}
									
									// Runs for every result "1" reply, so the progress dialog also
									// closes when the status-2 confirm dialog stays up.
									mMyDialog.closeProgressDialog(null);

								}
							}
							break;

						case 10067: //取消守护
							CancelGuardianRs mCancelGuardianRs = (CancelGuardianRs) msg.getData().getParcelable("result"); // 获取响应体
							if (mCancelGuardianRs == null) {// 网络连接错误
								mMyDialog.getToast(mActivity,mActivity.getString(R.string.system_setting_res_serverrequestfail));
								mMyDialog.closeProgressDialog(null);// 关闭加载对话框
							} else {
								if ("0".equals(mCancelGuardianRs.result)) {// 失败
									mMyDialog.getToast(mActivity,mCancelGuardianRs.msg);
									mMyDialog.closeProgressDialog(null);// 关闭加载对话框
								} else if ("1".equals(mCancelGuardianRs.result)) { //成功
									// A missing key or an empty status is reported as a cancel
									// failure, the same as an unknown status.
									if(mCancelGuardianRs.key != null && !TextUtils.isEmpty(mCancelGuardianRs.key.status)){
										
										if("1".equals(mCancelGuardianRs.key.status)) //取消守护成功
										{
											mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_cancelguardiansuccess));
											if(mLoginEntity != null)
											{
												// Saves the role string returned after cancelling,
												// so the local guardian check reflects it next time.
												mLoginEntity.role = mCancelGuardianRs.key.role;
												mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
											}
											
											// Only the two chat room activity types are told about
											// the cancel; under any other host the popup just
											// closes.
											if(mActivity instanceof ChatroomActivity )
											{
												((ChatroomActivity)mActivity).cancelGuardianMessage();
											}else if(mActivity instanceof ChatroomSeparateActivity)
											{
												((ChatroomSeparateActivity)mActivity).cancelGuardianMessage();
											}
										}else if("2".equals(mCancelGuardianRs.key.status)) //未开通守护
										{
											mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_unopenguardian));
										}else //取消守护失败
										{
											mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_cancelattention_fail));
										}
									}else
									{
										mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_cancelattention_fail));
									}
									// Unlike the open path, every result "1" reply closes the
									// popup, whatever its status.
									mMyDialog.closeProgressDialog(null);
									dimissDialog();
								}
							}
							
							break;
							
						case 10078: //获取默认守护
							GetDefaultGuardianRs mDefaultGuardianRs = (GetDefaultGuardianRs) msg.getData().getParcelable("result"); // 获取响应体
							// A failed default lookup is ignored; there is no progress dialog to
							// close, because requestGetDefaultGuardianRq never shows one.
							if (mDefaultGuardianRs != null) {
								setDefaultGuardianInfo(mDefaultGuardianRs);
							}
							
							break;
						}
						return false;
					}
				});

	}


	private View mRootView;
	private int mScreenW = 0;
	private PopupWindow mPopupWindow;
	/**
	 * The layout is inflated and bound only on the first call; later calls reuse the same window
	 * along with the selections made before. Focus and a background drawable are set before
	 * showing, which PopupWindow needs so that outside taps and the back key can dismiss it. Any
	 * exception is printed and swallowed, so a failure leaves no popup on screen.
	 */
	public void showPopupWindow()
	{
		try {
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_guardian_pop, null);
				
				setCurrentView(mRootView);
					
				mPopupWindow = new PopupWindow(mRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			
			mPopupWindow.setFocusable(true);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCurrentView(View view)
	{
		// default_view is given a height of three quarters of the screen width, e.g. 810 px on a
		// 1080 px wide screen. Touching it dismisses the popup, and returning false lets the touch
		// event continue.
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenW*3/4);
		View default_view = view.findViewById(R.id.default_view);
		default_view.setLayoutParams(defaultParams);
		
		default_view.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(mPopupWindow != null)
					mPopupWindow.dismiss();
				return false;
			}
			
		});
		
		guardianconstellation_textview = (TextView)view.findViewById(R.id.guardianconstellation_textview);
		prettyid_textview = (TextView)view.findViewById(R.id.prettyid_textview);
		
		selectdown_imageview = (ImageView)view.findViewById(R.id.selectdown_imageview);
		bronzeguardian_layout = (LinearLayout)view.findViewById(R.id.bronzeguardian_layout);
		bronzeguardian_textview = (TextView)view.findViewById(R.id.bronzeguardian_textview);
		silverguardian_layout = (LinearLayout)view.findViewById(R.id.silverguardian_layout);
		silverguardian_textview = (TextView)view.findViewById(R.id.silverguardian_textview);
		goldguardian_layout = (LinearLayout)view.findViewById(R.id.goldguardian_layout);
		goldguardian_textview = (TextView)view.findViewById(R.id.goldguardian_textview);

	
		oneweek_layout = (LinearLayout)view.findViewById(R.id.oneweek_layout);
		oneweek_textview = (TextView)view.findViewById(R.id.oneweek_textview);
		oneweek_save_textview = (TextView)view.findViewById(R.id.oneweek_save_textview);
		oneweek_layout.setOnClickListener(this);
		onemonth_layout = (LinearLayout)view.findViewById(R.id.onemonth_layout);
		onemonth_textview = (TextView)view.findViewById(R.id.onemonth_textview);
		onemonth_save_textview = (TextView)view.findViewById(R.id.onemonth_save_textview);
		onemonth_layout.setOnClickListener(this);
		threemonth_layout = (LinearLayout)view.findViewById(R.id.threemonth_layout);
		threemonth_textview = (TextView)view.findViewById(R.id.threemonth_textview);
		threemonth_save_textview = (TextView)view.findViewById(R.id.threemonth_save_textview);
		threemonth_layout.setOnClickListener(this);
		oneyear_layout = (LinearLayout)view.findViewById(R.id.oneyear_layout);
		oneyear_textview = (TextView)view.findViewById(R.id.oneyear_textview);
		oneyear_save_textview = (TextView)view.findViewById(R.id.oneyear_save_textview);
		oneyear_layout.setOnClickListener(this);

		isroomguardian_layout = (LinearLayout)view.findViewById(R.id.isroomguardian_layout);
		selectguardian_layout = (LinearLayout)view.findViewById(R.id.selectguardian_layout);
		
		openguardian_btn = (Button)view.findViewById(R.id.openguardian_btn);
		openguardian_btn.setOnClickListener(this);
		cacelguardian_btn = (Button)view.findViewById(R.id.cacelguardian_btn);
		cacelguardian_btn.setOnClickListener(this);
		goonguardian_btn = (Button)view.findViewById(R.id.goonguardian_btn);
		goonguardian_btn.setOnClickListener(this);
		
		// Room guardians see the renew and cancel area but no open button or list picker. Only
		// their own tier row gets a click listener, so they cannot pick another tier.
		if(isThisRoomGuardian)
		{
			isroomguardian_layout.setVisibility(View.VISIBLE);
			
			openguardian_btn.setVisibility(View.GONE); // 其它守护设置按钮为不可见
			selectdown_imageview.setVisibility(View.GONE); //其它守护选择列表图标为不可见
			
			// Shows the stored constellation (index 6) and pretty id (index 3) and highlights the
			// stored tier, with one week as the starting duration.
			if(mGuardianRoles != null && mGuardianRoles.length > 0)
			{
				guardianconstellation_textview.setText(mGuardianRoles[6]);
				prettyid_textview.setText(mGuardianRoles[3]);
				
				//1000:青铜守护 1100:白银守护 1200:黄金守护
				if("1000".equals(mGuardianRoles[1]))
				{
					bronzeguardian_layout.setOnClickListener(this);
					setGuardianType(R.id.bronzeguardian_layout);
				}else if("1100".equals(mGuardianRoles[1]))
				{
					silverguardian_layout.setOnClickListener(this);
					setGuardianType(R.id.silverguardian_layout);
				}else if("1200".equals(mGuardianRoles[1]))
				{
					goldguardian_layout.setOnClickListener(this);
					setGuardianType(R.id.goldguardian_layout);
				}
				
				setGuardianTime(R.id.oneweek_layout);
			}
		}else //其它守护
		{
			isroomguardian_layout.setVisibility(View.GONE);
			
			openguardian_btn.setVisibility(View.VISIBLE); // 其它守护设置按钮为可见
			selectdown_imageview.setVisibility(View.VISIBLE); //其它守护选择列表图标为可见
			
			selectguardian_layout.setOnClickListener(this);
			
			bronzeguardian_layout.setOnClickListener(this);
			silverguardian_layout.setOnClickListener(this);
			goldguardian_layout.setOnClickListener(this);
			
			// Non-guardians start on bronze and one week, then fetch the room's default guardian
			// list; its reply may fill in a default pick for the current tier.
			setGuardianType(R.id.bronzeguardian_layout);
			setGuardianTime(R.id.oneweek_layout);
			
			
			requestGetDefaultGuardianRq();// 获取房间默认守护
		}
	}
	
	private SelectGuardianListEntity mSelectGuardianListEntity;
	/**
	 * Takes a guardian entry plus its tier code "1" to "3". The tier is highlighted only when the
	 * entry has a constellation name. The entry's guardiantime "1", "2" or "3" selects one month,
	 * three months or one year, and any other value leaves the duration as it is. Storing the
	 * entry is what lets the open button proceed.
	 */
	public void setGuardianInfo(SelectGuardianListEntity selectGuardianListEntity,String type)
	{
		mSelectGuardianListEntity = selectGuardianListEntity;
		mGuardianType = type;
		
		if(!TextUtils.isEmpty(selectGuardianListEntity.cname))
		{
			if("1".equals(type))
			{
				setGuardianType(R.id.bronzeguardian_layout);
			}else if("2".equals(type))
			{
				setGuardianType(R.id.silverguardian_layout);
			}else if("3".equals(type))
			{
				setGuardianType(R.id.goldguardian_layout);
			}
			
			guardianconstellation_textview.setText(selectGuardianListEntity.cname);
		}
		
		if(!TextUtils.isEmpty(selectGuardianListEntity.guardianid))
			prettyid_textview.setText(selectGuardianListEntity.guardianid);

		if(!TextUtils.isEmpty(selectGuardianListEntity.guardiantime))
		{
			if("1".equals(selectGuardianListEntity.guardiantime)) //一个月
			{
				setGuardianTime(R.id.onemonth_layout);
			}else if("2".equals(selectGuardianListEntity.guardiantime)) //三个月
			{
				setGuardianTime(R.id.threemonth_layout);
			}else if("3".equals(selectGuardianListEntity.guardiantime)) //一年
			{
				setGuardianTime(R.id.oneyear_layout);
			}
		}
	

	}
	
	private GetDefaultGuardianRs mGetDefaultGuardianRs;
	/**
	 * Keeps the reply only when it has an entry for the currently selected tier, then applies it
	 * through the no-argument overload. A reply with no matching entry is dropped, so later tier
	 * taps find no cached defaults.
	 */
	private void setDefaultGuardianInfo(GetDefaultGuardianRs getDefaultGuardianRs){
		
		if(getDefaultGuardianRs == null || getDefaultGuardianRs.list == null || getDefaultGuardianRs.list.size() <= 0)
			return;
		
		for(int i = 0;i<getDefaultGuardianRs.list.size();i++)
		{
			SelectGuardianListEntity entity = getDefaultGuardianRs.list.get(i);
			if(mGuardianType.equals(entity.type))
			{
				mGetDefaultGuardianRs = getDefaultGuardianRs;
				setDefaultGuardianInfo(); 
				break;
			}
		}
	}
	
	private LinearLayout isroomguardian_layout,selectguardian_layout,bronzeguardian_layout,silverguardian_layout,goldguardian_layout;
	private TextView guardianconstellation_textview ,prettyid_textview,bronzeguardian_textview,silverguardian_textview,goldguardian_textview;
	private ImageView selectdown_imageview;
	private LinearLayout oneweek_layout,onemonth_layout,threemonth_layout,oneyear_layout; 
	private TextView oneweek_textview,onemonth_textview,threemonth_textview,oneyear_textview,oneweek_save_textview,onemonth_save_textview,threemonth_save_textview,oneyear_save_textview;
	private Button openguardian_btn,cacelguardian_btn,goonguardian_btn;
	/**
	 * Tier code "1" to "3" and duration code "0" (week) to "3" (year), sent as type and time in
	 * the open request. setCurrentView normally resets the duration to "0" before any tap.
	 */
	private String mGuardianType = "1",mGuardianTime = "1";
	/**
	 * View id of the highlighted tier; onClick compares against it to ignore taps on the tier
	 * already selected.
	 */
	private int mCurrGuardianType = R.id.bronzeguardian_layout;
	/**
	 * Display names of the chosen tier and duration, used in the open and renew confirm prompts.
	 */
	private String mGuardianTypeName,mGuardianTimeName;
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		// Switching tier drops the chosen guardian and refills it from the cached default list, if
		// an earlier reply matched.
		case R.id.bronzeguardian_layout: //青铜守护
			if(mCurrGuardianType != R.id.bronzeguardian_layout){
				mSelectGuardianListEntity = null;
				setGuardianType(R.id.bronzeguardian_layout);
				
				setDefaultGuardianInfo();//设置默认守护列表
			}
			break;
			
		case R.id.silverguardian_layout: //白银守护
			if(mCurrGuardianType != R.id.silverguardian_layout)
			{
				mSelectGuardianListEntity = null;
				setGuardianType(R.id.silverguardian_layout);
				
				setDefaultGuardianInfo();//设置默认守护列表
			}
			break;
			
		case R.id.goldguardian_layout: //黄金守护
			if(mCurrGuardianType != R.id.goldguardian_layout){
				mSelectGuardianListEntity = null;
				setGuardianType(R.id.goldguardian_layout);
				
				setDefaultGuardianInfo();//设置默认守护列表
			}
			break;

		// Starts the guardian list screen for the current tier. Its result goes to the activity
		// under KEY_GUARDIAN_REQUESTCODE, not to this class.
		case R.id.selectguardian_layout: //选择守护列表
			
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(mActivity,UyiSelectGuardianListActivity.class);
			intent.putExtra("chatroomRs", mChatroomRsEntity);
			intent.putExtra("type", mGuardianType);
			mActivity.startActivityForResult(intent, ConstantUtil.KEY_GUARDIAN_REQUESTCODE);
			
			break;
			
		
		case R.id.oneweek_layout: //1周选择
			setGuardianTime(R.id.oneweek_layout);
			break;
			
		case R.id.onemonth_layout: //1个月选择
			setGuardianTime(R.id.onemonth_layout);
			break;
			
		case R.id.threemonth_layout: //3个月选择
			setGuardianTime(R.id.threemonth_layout);
			break;
			
		case R.id.oneyear_layout: //1年选择
			setGuardianTime(R.id.oneyear_layout);
			break;
			
		case R.id.openguardian_btn: //点击开通
			
			// Opening needs a chosen guardian entry. The price text on the selected duration row
			// becomes the fourth format argument; for example, silver with three months reads
			// "269900" plus the currency label from threemonth_textview.
			String mGuardianValue = "";
			if(mSelectGuardianListEntity  == null)
			{
				// The prompt string is reused as the toast text after its full-width colons are
				// removed.
				mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_selectguardiandes).replaceAll("：", ""));
				return;
			}else
			{
				if("0".equals(mGuardianTime))
					mGuardianValue  = oneweek_textview.getText().toString();
				
				if("1".equals(mGuardianTime))
					mGuardianValue  = onemonth_textview.getText().toString();
				else if("2".equals(mGuardianTime))
					mGuardianValue  = threemonth_textview.getText().toString();
				else if("3".equals(mGuardianTime))
					mGuardianValue  = oneyear_textview.getText().toString();
			}
			// Arguments are the host name, tier name, duration name and displayed price, in that
			// order; confirming sends isdelete "0".
			String mOpenGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_openguardianconfirm),
		  			new String[] {mChatroomRsEntity.username,
					mGuardianTypeName,mGuardianTimeName,mGuardianValue});
			mMyDialog.getAlertDialog(mActivity,
					mActivity.getString(R.string.userinfo_res_openguardian),mOpenGuardianConfirm,null,true,
					new UyiCommonCallBack() {
						@Override
						public void commonCallback(
								boolean isSuccess,
								String successDes,
								String failReason) {
							if (isSuccess)
								requestOpenGuardian("0");
						}
					});
				
			break;
			
		case R.id.cacelguardian_btn: //点击取消
			String mCancelGuardianConfirm ;
			// Index 8 of the role entry names the guardianship in the prompt. If the array is null
			// or too short, the exception is caught and "xxx" is used instead.
			try {
				 mCancelGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_cancelguardiandes),
				  			  mGuardianRoles[8]);
			} catch (Exception e) {
				 mCancelGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_cancelguardiandes),
			  			  "xxx");
			}

			mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_cancelguardian),
					mCancelGuardianConfirm, null,
					true, new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							if (isSuccess) 
							{
								requestCancelGuardian();
							}
						}
					});
			break;

		case R.id.goonguardian_btn: //点击继续开通
			// Renewal uses the same price lookup and argument order as opening but needs no chosen
			// entry, since for a room guardian requestOpenGuardian reads tier, ids and
			// constellation from mGuardianRoles. The null isdelete is replaced by "0" in that
			// branch.
			String mGuardianValue1 = "";
			if("0".equals(mGuardianTime))
				mGuardianValue1  = oneweek_textview.getText().toString();
			
			if("1".equals(mGuardianTime))
				mGuardianValue1  = onemonth_textview.getText().toString();
			else if("2".equals(mGuardianTime))
				mGuardianValue1  = threemonth_textview.getText().toString();
			else if("3".equals(mGuardianTime))
				mGuardianValue1  = oneyear_textview.getText().toString();
			String mRePayGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_repayguardianconfirm),
		  			new String[] {mChatroomRsEntity.username,
					mGuardianTypeName,mGuardianTimeName,mGuardianValue1});
			mMyDialog.getAlertDialog(mActivity,
					mActivity.getString(R.string.chatroom_res_repay),mRePayGuardianConfirm,null,true,
					new UyiCommonCallBack() {
						@Override
						public void commonCallback(
								boolean isSuccess,
								String successDes,
								String failReason) {
							if (isSuccess)
								requestOpenGuardian(null);
						}
					});

			break;
	
		}
	
	}
	
	//开通守护
	private void requestOpenGuardian(String isDelete)
	{
		// Shows the progress dialog first; the 10066 reply handler closes it.
		mHandler.sendEmptyMessage(1);
		
		OpenGuardianRq mOpenGuardianRq = new OpenGuardianRq(); //定义请求体
		// Sends "-1" when no user id is stored.
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			mOpenGuardianRq.userid = mLoginEntity.userid;
		else
			mOpenGuardianRq.userid = "-1";
		mOpenGuardianRq.p = mLoginEntity.password;
		
		mOpenGuardianRq.time = mGuardianTime; 
		// A room guardian renews their own entry: friend id, pretty id and constellation come from
		// mGuardianRoles. Tier codes 1000, 1100 and 1200 map to "1", "2" and "3", anything else
		// counts as "1", and iskeeppay "1" asks to pay the difference. Everyone else opens a new
		// guardianship on the host, with the chosen tier, the chosen entry and the caller's
		// isdelete flag.
		if(isThisRoomGuardian)
		{
			mOpenGuardianRq.friendid = mGuardianRoles[2];
		
			//1000:青铜守护 1100:白银守护 1200:黄金守护
			if("1000".equals(mGuardianRoles[1]))
			{
				mOpenGuardianRq.type = "1";
			}else if("1100".equals(mGuardianRoles[1]))
			{
				mOpenGuardianRq.type = "2";
			}else if("1200".equals(mGuardianRoles[1]))
			{
				mOpenGuardianRq.type = "3";
			}else
			{
				mOpenGuardianRq.type = "1";
			}
			
			mOpenGuardianRq.isdelete = "0"; // 不删除
			mOpenGuardianRq.iskeeppay = "1"; // 补齐差额
			
			mOpenGuardianRq.guardianid = mGuardianRoles[3];
			mOpenGuardianRq.gconstellatory = mGuardianRoles[6];
		}else
		{
			mOpenGuardianRq.friendid = mChatroomRsEntity.userid; // 主播ID
			
			mOpenGuardianRq.type = mGuardianType;
			mOpenGuardianRq.isdelete = isDelete;
			
			mOpenGuardianRq.iskeeppay = "0";
			
			mOpenGuardianRq.guardianid = mSelectGuardianListEntity.guardianid;
			mOpenGuardianRq.gconstellatory = mSelectGuardianListEntity.gconstellatory;
		}
		
		mOpenGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mOpenGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
		// The reply is expected back on mHandler as message 10066.
		new HttpMessage(mHandler, 10066, mOpenGuardianRq); // 开通守护
	}
	
	
	//获取直播间默认守护
	private void requestGetDefaultGuardianRq()
	{
		// Needs only the user id and the host's user id; the reply comes back as message 10078,
		// with no progress dialog.
		GetDefaultGuardianRq mGetDefaultGuardianRq = new GetDefaultGuardianRq(); //定义请求体
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			mGetDefaultGuardianRq.userid = mLoginEntity.userid;
		else
			mGetDefaultGuardianRq.userid = "-1";
		
		mGetDefaultGuardianRq.friendid = mChatroomRsEntity.userid; 

		mGetDefaultGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetDefaultGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10078, mGetDefaultGuardianRq); // 获取默认守护
	}
	
	//取消守护
	private void requestCancelGuardian()
	{
		mHandler.sendEmptyMessage(1);
		
		CancelGuardianRq mCancelGuardianRq = new CancelGuardianRq(); //定义请求体
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			mCancelGuardianRq.userid = mLoginEntity.userid;
		else
			mCancelGuardianRq.userid = "-1";
		// The room id, not the host's user id, is sent as friendid for cancelling.
		mCancelGuardianRq.friendid = mChatroomRsEntity.roomid;

		mCancelGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mCancelGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10067, mCancelGuardianRq); // 取消守护
	}
	
	/**
	 * Returns the price for tier code 1000, 1100 or 1200 and duration index 0 to 3, the same
	 * figures setGuardianTimeStr shows; e.g. "1100" with 2 gives "269900". Any other tier or
	 * duration returns "0".
	 */
	private String getOpenGuardianValue(String type,int time)
	{
		//开通守护
		//1000:青铜守护 1100:白银守护 1200:黄金守护
		if("1000".equals(type))
		{
			if(time == 0)
				return "9900";
			else if(time == 1)
				return "39900";
			else if(time == 2)
				return "109900";
			else if(time == 3)
				return "399900";
		}else if("1100".equals(type))
		{
			if(time == 0)
				return "24900";
			else if(time == 1)
				return "99900";
			else if(time == 2)
				return "269900";
			else if(time == 3)
				return "969900";
					
		}else if("1200".equals(type))
		{
			if(time == 0)
				return "49900";
			else if(time == 1)
				return "199900";
			else if(time == 2)
				return "499900";
			else if(time == 3)
				return "1699900";
		}
		
		return "0";
	}
	
	/**
	 * Applies the cached default entry for the current tier only when no guardian is chosen yet,
	 * so a pick made from the list is not overwritten. Through setGuardianInfo it may also change
	 * the highlighted duration.
	 */
	private void setDefaultGuardianInfo()
	{

		if(mGetDefaultGuardianRs == null || mGetDefaultGuardianRs.list == null || mGetDefaultGuardianRs.list.size() <= 0)
			return;

		for(int i = 0;i<mGetDefaultGuardianRs.list.size();i++)
		{
			SelectGuardianListEntity entity = mGetDefaultGuardianRs.list.get(i);
			if(mGuardianType.equals(entity.type)) 
			{
				if(mSelectGuardianListEntity == null)
				{
					setGuardianInfo(entity, mGuardianType);
				}
				
				break;
			}
		}
	}
	
	//设置守护类型
	private void setGuardianType(int value)
	{
		//青铜守护
		if(value == R.id.bronzeguardian_layout)
		{
			// Each of the three tier blocks either marks its row as selected, setting the tier
			// code and display name, or resets the row. Unselected rows use a different text
			// colour for a room guardian.
			mGuardianType = "1";
			bronzeguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			bronzeguardian_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
			mGuardianTypeName = mActivity.getString(R.string.chatroom_res_bronzeguardian);
		}else
		{
			bronzeguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			if(isThisRoomGuardian)
				bronzeguardian_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			else
				bronzeguardian_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
		}
		
		//白银守护
		if(value == R.id.silverguardian_layout)
		{
			mGuardianType = "2";
			silverguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			silverguardian_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
			mGuardianTypeName = mActivity.getString(R.string.chatroom_res_silverguardian);
		}else
		{
			silverguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			if(isThisRoomGuardian)
				silverguardian_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			else
				silverguardian_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
		}
		
		//黄金守护
		if(value == R.id.goldguardian_layout)
		{
			mGuardianType = "3";
			goldguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			goldguardian_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
			mGuardianTypeName = mActivity.getString(R.string.chatroom_res_goldguardian);
		}else
		{
			goldguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			if(isThisRoomGuardian)
				goldguardian_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			else
				goldguardian_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
		}
		
		// Prices depend on the tier, so the duration rows are refilled after every tier change.
		setGuardianTimeStr();
		
		// Recorded after the views show the new tier; onClick reads it to skip repeat taps.
		mCurrGuardianType = value;

	}
	
	//设置守护时间
	private void setGuardianTime(int value)
	{
		// Works like setGuardianType: the chosen duration row gets code "0" to "3" and a display
		// name built from two strings, e.g. the one-week label plus the seven-day label. Every
		// other row is reset.
		if(value == R.id.oneweek_layout) //一周
		{
			mGuardianTime = "0";
			oneweek_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = new StringBuilder(
					String.valueOf(mActivity.getString(R.string.chatroom_res_openguardian_oneweek))).append(mActivity.getString(R.string.chatroom_res_openguardian_day7))
					.toString();
		}
		else
			oneweek_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
		
		if(value == R.id.onemonth_layout) //一个月
		{
			mGuardianTime = "1";
			onemonth_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = new StringBuilder(
					String.valueOf(mActivity.getString(R.string.chatroom_res_openguardian_onemonth))).append(mActivity.getString(R.string.chatroom_res_openguardian_day30))
					.toString();
		}
		else
			onemonth_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
		
		if(value == R.id.threemonth_layout) //三个月
		{
			mGuardianTime = "2";
			threemonth_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = new StringBuilder(
					String.valueOf(mActivity.getString(R.string.chatroom_res_openguardian_threemonth))).append(mActivity.getString(R.string.chatroom_res_openguardian_day90))
					.toString();
		}
		else
			threemonth_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
	
		if(value == R.id.oneyear_layout) //1年
		{
			mGuardianTime = "3";
			oneyear_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			mGuardianTimeName = new StringBuilder(
					String.valueOf(mActivity.getString(R.string.chatroom_res_openguardian_oneyear))).append(mActivity.getString(R.string.chatroom_res_openguardian_day365))
					.toString();
		}
		else
			oneyear_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
	
		setGuardianTimeStr();
	}
	
	/**
	 * Fills the four duration rows with fixed prices for the current tier plus the currency label,
	 * and shows savings percentages on the month, three-month and year rows. For example, gold
	 * shows 199900 for one month with 8% saved. The week row's savings label is hidden for all
	 * three tiers, and a tier code outside "1" to "3" leaves the texts unchanged.
	 */
	private void setGuardianTimeStr()
	{
		String mMyBi = mActivity.getString(R.string.userinfo_res_bi);
		if("1".equals(mGuardianType))
		{
			oneweek_textview.setText("9900"+mMyBi);
			oneweek_save_textview.setVisibility(View.GONE);
			onemonth_textview.setText("39900"+mMyBi);
			onemonth_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "5%"));
			threemonth_textview.setText("109900"+mMyBi);
			threemonth_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "8%"));
			oneyear_textview.setText("399900"+mMyBi);
			oneyear_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "16%"));
		}else if("2".equals(mGuardianType))
		{
			oneweek_textview.setText("24900"+mMyBi);
			oneweek_save_textview.setVisibility(View.GONE);
			onemonth_textview.setText("99900"+mMyBi);
			onemonth_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "6%"));
			threemonth_textview.setText("269900"+mMyBi);
			threemonth_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "10%"));
			oneyear_textview.setText("969900"+mMyBi);
			oneyear_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "20%"));
		}else if("3".equals(mGuardianType))
		{
			oneweek_textview.setText("49900"+mMyBi);
			oneweek_save_textview.setVisibility(View.GONE);
			onemonth_textview.setText("199900"+mMyBi);
			onemonth_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "8%"));
			threemonth_textview.setText("499900"+mMyBi);
			threemonth_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "16%"));
			oneyear_textview.setText("1699900"+mMyBi);
			oneyear_save_textview.setText(String.format(mActivity.getString(R.string.chatroom_res_save_openguardian), "30%"));
		}
	}
	
	/**
	 * Dismissing keeps the window object, so showPopupWindow can show it again without rebuilding
	 * it.
	 */
	private void dimissDialog()
	{
		if(mPopupWindow != null)
			mPopupWindow.dismiss();
	}
	
	/**
	 * Passes the joined reply fields to whichever chat room activity hosts the popup; any other
	 * host gets nothing.
	 */
	private void setMessageResult(String message)
	{
		if(mActivity instanceof ChatroomActivity )
		{
			((ChatroomActivity)mActivity).openGuardianSuccessMessage(message);
		}else if(mActivity instanceof ChatroomSeparateActivity)
		{
			((ChatroomSeparateActivity)mActivity).openGuardianSuccessMessage(message);
		}
	}
}
