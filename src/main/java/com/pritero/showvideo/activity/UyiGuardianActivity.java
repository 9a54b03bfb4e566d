/*
 * Shows the logged-in user's current guardian relationship and lets them renew or cancel it. On
 * each resume, initData reloads the stored login record and splits its role identity string into
 * mRoles, whose fields fill the views by index. The open and cancel buttons ask for confirmation
 * through MyDialog. They then build request objects that HttpMessage sends with mHandler. The
 * handler shows a progress dialog for message 1 and, on codes 10066 and 10067, stores the returned
 * role, sets the activity result and finishes. Both request paths read mRoles, so initData must
 * have succeeded before any button is used.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CancelGuardianRq;
import com.pritero.showvideo.http.entity.CancelGuardianRs;
import com.pritero.showvideo.http.entity.OpenGuardianRq;
import com.pritero.showvideo.http.entity.OpenGuardianRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 守护页面
 */
public class UyiGuardianActivity extends MyAcitvity{
	
	//top
	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	
	private TextView guardianobject_textview, guardiantype_textview, guardianconstellation_textview, guardianid_textview, guardianvalidity_textview;
	private ImageView guardiantype_imageview, guardianid_imageview;
	private Button cacelguardian_btn, openguardian_btn;
	
	/**
	 * Reloaded in every onResume; after a successful open or cancel it is changed in place and
	 * written back through mLoginService.
	 */
	private LoginEntity mLoginEntity = null;
	private MyDialog mMyDialog = null;
	private LoginService mLoginService = null;
	private String[] mRoles = null;
	/**
	 * Position (0 to 3) of the duration picked in the list dialog, as text; it is "1" until a
	 * choice is made.
	 */
	private String mGuardianTime = "1";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_guardian);
	
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		
		// Views are bound once here, while their contents are filled in onResume so they refresh
		// whenever the activity returns to the front.
		init();
		
	}

	private void init()
	{
		topInit();
		
		centerInit();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		initData();
		
	}

	private void topInit() {
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_guardian));
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		// The activity itself is the listener for all four buttons; onClick dispatches on the view
		// id.
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button)findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}

	private void centerInit() {
		cacelguardian_btn = (Button) findViewById(R.id.cacelguardian_btn);
		cacelguardian_btn.setOnClickListener(this);
		openguardian_btn = (Button) findViewById(R.id.openguardian_btn);
		openguardian_btn.setOnClickListener(this);
		guardianobject_textview = (TextView) findViewById(R.id.guardianobject_textview);
		guardiantype_textview = (TextView) findViewById(R.id.guardiantype_textview);
		guardianconstellation_textview = (TextView) findViewById(R.id.guardianconstellation_textview);
		guardianid_textview = (TextView) findViewById(R.id.guardianid_textview);
		guardianvalidity_textview = (TextView) findViewById(R.id.guardianvalidity_textview);
		guardiantype_imageview = (ImageView) findViewById(R.id.guardiantype_imageview);
		guardianid_imageview = (ImageView) findViewById(R.id.guardianid_imageview);
	}
	
	private void initData()
	{
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if(mLoginEntity == null)
		{
			mMyDialog.getToast(this, getString(R.string.error_res_exception));//系统异常
			finish();
			return;
		}
		else
		{
			// Keeps only the text before the first "@yy". For example, "a@xxb@yyc" becomes "a@xxb"
			// and then mRoles = ["a","b"].
			String role = ChatroomUtil.getUserRoleIdentity(mLoginEntity.role, "8", null).split("@yy")[0];
			// The value "-1" means no guardian role was found, so the page shows an error toast
			// and closes instead of reading fields.
			if(!"-1".equals(role))
			{
				// A limit of -1 keeps trailing empty fields, so "x@xx@xx" gives ["x","",""] and
				// later indexes keep their positions.
				mRoles = role.split("@xx", -1);
			}
			else
			{
				mMyDialog.getToast(this, getString(R.string.error_res_exception));//系统异常
				finish();
				return;
			}
		}
		
		//守护对象信息：主播：房间号
		guardianobject_textview.setText( mRoles[8]+ "(" + mRoles[2] + ")" );
		
		// An unknown type code leaves the image and label as the layout defaults.
		if("1000".equals(mRoles[1]))
		{
			//守护类型。规则：type (青铜=1000 白银=1100 黄金=1200)
			guardiantype_imageview.setBackgroundResource(R.drawable.bronzeguardian_img);
			guardiantype_textview.setText(getString(R.string.chatroom_res_bronzeguardian));
		}
		else if("1100".equals(mRoles[1]))
		{
			guardiantype_imageview.setBackgroundResource(R.drawable.silverguardian_img);
			guardiantype_textview.setText(getString(R.string.chatroom_res_silverguardian));
		}
		else if("1200".equals(mRoles[1]))
		{
			guardiantype_imageview.setBackgroundResource(R.drawable.goldguardian_img);
			guardiantype_textview.setText(getString(R.string.chatroom_res_goldguardian));
		}
		
		//守护主播的星座
		guardianconstellation_textview.setText(mRoles[6]);
		//守护主播的Id
		guardianid_textview.setText(mRoles[3]);
		//守护有效期
		try {
			// If the string has fewer than ten fields, the index exception is caught and a
			// placeholder is shown instead.
			guardianvalidity_textview.setText(mRoles[9]);
		} catch (Exception e) {
			guardianvalidity_textview.setText("xxx");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		
		case R.id.cacelguardian_btn:
			String mCancelGuardianConfirm = null;
			try {
				// Puts the guarded name into the confirmation text, falling back to a placeholder
				// if index 8 is missing.
				mCancelGuardianConfirm = String.format(getString(R.string.chatroom_res_cancelguardiandes), mRoles[8]);
			} catch (Exception e) {
				mCancelGuardianConfirm = String.format(getString(R.string.chatroom_res_cancelguardiandes), "xxx");
			}
			// Only a positive answer in the confirmation dialog sends the cancel request.
			mMyDialog.getAlertDialog(this, mCancelGuardianConfirm, new UyiCommonCallBack() {
				
				@Override
				public void commonCallback(boolean isSuccess,
						String successDes, String failReason) {
					if(isSuccess)
					{
						requestCancelGuardian();
					}
				}
			});
			
			break;
		case R.id.openguardian_btn:
			
			// The order matters: the clicked position becomes both the time sent to the server and
			// the column in the price table of getOpenGuardianValue.
			final String[] items = {getString(R.string.chatroom_res_openguardian_oneweek), 
									getString(R.string.chatroom_res_openguardian_onemonth),
									getString(R.string.chatroom_res_openguardian_threemonth),
									getString(R.string.chatroom_res_openguardian_oneyear)};
			
			mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Stored in a field because requestOpenGuardian reads it later, after the
					// second confirmation.
					mGuardianTime = String.valueOf(which);
					
					String mRePayGuardianConfirm = null;
					try {
						// The String[] is passed as the varargs array, so there are four format
						// arguments: name, type label, duration label and price. For example, type
						// 1100 with position 1 gives a price of "99900".
						mRePayGuardianConfirm = String.format(getString(R.string.chatroom_res_repayguardiandes), 
																	new String[]{
																	mRoles[8],
																	getOpenGuardianTypeName(),
																	items[which],
																	getOpenGuardianValue(mRoles[1], which)});
					} catch (Exception e) {
					}
					
					// Second confirmation; the open request is sent only when the user accepts.
					mMyDialog.getAlertDialog(UyiGuardianActivity.this, mRePayGuardianConfirm, new UyiCommonCallBack() {
						
						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String failReason) {
							if(isSuccess)
							{
								requestOpenGuardian();
							}
						}
					});
				}
			});
			
			break;
		case R.id.leftBtn:
			// Hides the soft keyboard before leaving the page.
			SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(v);
			finish();
			break;
		case R.id.rightBtn:
			mMyDialog.getAlertDialog(this, getString(R.string.chatroom_res_openguardiandes));
			break;
			
		default:
			break;
		}
	}

	private void requestCancelGuardian()
	{
		// Message 1 goes through the handler queue, which hides the keyboard and shows the
		// progress dialog ahead of the network call.
		mHandler.sendEmptyMessage(1);
		CancelGuardianRq mCancelGuardianRq = new CancelGuardianRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
		{
			mCancelGuardianRq.userid = mLoginEntity.userid;
		}
		else
		{
			// "-1" is sent as the user id when the login record has none.
			mCancelGuardianRq.userid = "-1";
		}
		
		mCancelGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mCancelGuardianRq.channelID = LocalInformation.getChannelId(this);
		
		// The code 10067 is the case in mHandler that reads this reply from the message data under
		// "result".
		new HttpMessage(mHandler, 10067, mCancelGuardianRq);
		
	}
	
	private void requestOpenGuardian()
	{
		mHandler.sendEmptyMessage(1);
		
		// Parses the role string again from mLoginEntity rather than reusing mRoles; the guardian
		// id and constellation are read from indexes 3 and 6 of this copy.
		String role = ChatroomUtil.getUserRoleIdentity(mLoginEntity.role, "8", null).split("@yy")[0];
		String[] mGuardianInfos = role.split("@xx", -1);
		
		OpenGuardianRq mOpenGuardianRq = new OpenGuardianRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
		{
			mOpenGuardianRq.userid = mLoginEntity.userid;
		}
		else
		{
			mOpenGuardianRq.userid = "-1";
		}
		mOpenGuardianRq.p = mLoginEntity.password;
		mOpenGuardianRq.friendid = mRoles[2];
		// Maps the type code 1000, 1100 or 1200 to request type 1, 2 or 3; any other code is sent
		// as 1.
		if("1000".equals(mRoles[1])){
			mOpenGuardianRq.type = "1";//1代表青铜
		}else if("1100".equals(mRoles[1])){
			mOpenGuardianRq.type = "2";//2代表白银
		}else if("1200".equals(mRoles[1])){
			mOpenGuardianRq.type = "3";//3代表黄金
		}else{
			mOpenGuardianRq.type = "1";//1代表青铜
		}
		mOpenGuardianRq.time = mGuardianTime;
		// These flags are fixed for every open request.
		mOpenGuardianRq.isdelete = "0";
		mOpenGuardianRq.iskeeppay = "1";
		mOpenGuardianRq.guardianid = mGuardianInfos[3];
		mOpenGuardianRq.gconstellatory = mGuardianInfos[6];
		mOpenGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mOpenGuardianRq.channelID = LocalInformation.getChannelId(this);
		
		new HttpMessage(mHandler, 10066, mOpenGuardianRq);
	}
	
	/**
	 * Returns the label for the type code in mRoles[1], defaulting to the bronze label when the
	 * code is not recognised.
	 */
	private String getOpenGuardianTypeName()
	{
		String guardianType = getString(R.string.chatroom_res_bronzeguardian);
		if("1000".equals(mRoles[1]))
		{
			guardianType = getString(R.string.chatroom_res_bronzeguardian);
		}
		else if("1100".equals(mRoles[1]))
		{
			guardianType = getString(R.string.chatroom_res_silverguardian);
		}
		else if("1200".equals(mRoles[1]))
		{
			guardianType = getString(R.string.chatroom_res_goldguardian);
		}
		
		return guardianType;
	}
	
	/**
	 * Price lookup by type code and list position. For example, ("1200", 3) returns "1699900". An
	 * unknown type or a position outside 0 to 3 returns "0".
	 */
	private String getOpenGuardianValue(String type, int time)
	{
		if("1000".equals(type))//青铜
		{
			if(time == 0)
			{
				return "9900";
			}
			else if(time == 1)
			{
				return "39900";
			}
			else if(time == 2)
			{
				return "109900";
			}
			else if(time == 3)
			{
				return "399900";
			}
		}
		else if("1100".equals(type))//白银
		{
			if(time == 0)
			{
				return "24900";
			}
			else if(time == 1)
			{
				return "99900";
			}
			else if(time == 2)
			{
				return "269900";
			}
			else if(time == 3)
			{
				return "969900";
			}
		}
		else if("1200".equals(type))//黄金
		{
			if(time == 0)
			{
				return "49900";
			}
			else if(time == 1)
			{
				return "199900";
			}
			else if(time == 2)
			{
				return "499900";
			}
			else if(time == 3)
			{
				return "1699900";
			}
		}
		return "0";
	}
	
	/**
	 * Handler(Callback) binds to the looper of the thread that creates the activity. Returning
	 * false lets the Handler's own handleMessage also see each message.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiGuardianActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiGuardianActivity.this);
				break;

				//续费守护
			case 10066:
				// A null parcel means no parsed reply arrived, so a generic failure toast is
				// shown.
				OpenGuardianRs mOpenGuardianRs = (OpenGuardianRs)msg.getData().getParcelable("result");
				
				if(mOpenGuardianRs == null)
				{
					//error message for exception
					mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
					break;
				}
				
				// Result "0" shows the server's own message and keeps the page open.
				if("0".equals(mOpenGuardianRs.result))
				{
					//error message for error
					mMyDialog.getToast(UyiGuardianActivity.this, mOpenGuardianRs.msg);
					mMyDialog.closeProgressDialog(null);
					break;
				}
				
				//守护成功之后
				if("1".equals(mOpenGuardianRs.result))
				{
					if(mOpenGuardianRs.key != null)
					{
						// The stored role, and the gold when present, are replaced only when the
						// reply carries a non-empty role.
						if(mLoginEntity!=null && !TextUtils.isEmpty(mOpenGuardianRs.key.role))
						{
							mLoginEntity.role = mOpenGuardianRs.key.role;
							if (!TextUtils.isEmpty(mOpenGuardianRs.key.myGold)) {
								mLoginEntity.myGold = mOpenGuardianRs.key.myGold;
							}
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						}
						
						// Joins four reply fields with "@userid". For example, iskeeppay "1", type
						// "2", time "1" and reward "50" give "1@userid2@userid1@userid50", which
						// is handed back through setMessageResult.
						String mMessage = mOpenGuardianRs.key.iskeeppay + "@userid" + mOpenGuardianRs.key.type + "@userid" + mOpenGuardianRs.key.time + "@userid" + mOpenGuardianRs.key.reward;
						
						// Status 1 means newly opened and status 3 means renewed; both return the
						// joined message. Status 2 means the guardian was already renewed, and it
						// returns only the cancel result code.
						if("1".equals(mOpenGuardianRs.key.status))
						{
							mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_openguardiansuccess));
							
							setMessageResult(mMessage);
						}
						else if("2".equals(mOpenGuardianRs.key.status))
						{
							//该用户已经续费了，请刷新列表重新进行开通
							mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_areadyopenguardian));
							setResult(ConstantUtil.KEY_CANCELGUARDIAN_REQUESTCODE);
						}
						else if("3".equals(mOpenGuardianRs.key.status))
						{
							mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_guardianrepaysuccess));
							setMessageResult(mMessage);
							
						}	
					}
					// For result "1", the dialog closes and the page finishes whatever the status,
					// even when key is null.
					mMyDialog.closeProgressDialog(null);
					finish();
				}
				
				break;
			case 10067://取消守护
				
				CancelGuardianRs mCancelGuardianRs = (CancelGuardianRs)msg.getData().getParcelable("result");
				
				if(mCancelGuardianRs == null)
				{
					//error message for exception
					mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
					break;
				}
				
				if("0".equals(mCancelGuardianRs.result))
				{
					//error message for error
					mMyDialog.getToast(UyiGuardianActivity.this, mCancelGuardianRs.msg);
					mMyDialog.closeProgressDialog(null);
					break;
				}
				
				if("1".equals(mCancelGuardianRs.result))
				{
					// For status 1, the role from the reply replaces the stored one and is saved,
					// and the cancel result code is set. Status 2 shows the not-guarded toast, and
					// any other status or a missing key shows the failure toast.
					if(mCancelGuardianRs.key != null && !TextUtils.isEmpty(mCancelGuardianRs.key.status))
					{
						if("1".equals(mCancelGuardianRs.key.status))
						{
							mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_cancelguardiansuccess));
							
							if(mLoginEntity!=null)
							{
								mLoginEntity.role = mCancelGuardianRs.key.role;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							setResult(ConstantUtil.KEY_CANCELGUARDIAN_REQUESTCODE);
						}
						else if("2".equals(mCancelGuardianRs.key.status))
						{
							mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_unopenguardian));
						}
						else
						{
							mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_cancelattention_fail));
						}
						
					}
					else
					{
						mMyDialog.getToast(UyiGuardianActivity.this, getString(R.string.chatroom_res_cancelattention_fail));
					}
					mMyDialog.closeProgressDialog(null);
					// The page finishes after any result "1" reply, including the failure toasts
					// above.
					finish();
				}
				
				break;
			default:
				break;
			}
			
			return false;
		}
	});
	
	/**
	 * Returns KEY_GUARDIANSUCCESS_REQUESTCODE as the result code, with the joined reply text under
	 * the "message" extra.
	 */
	private void setMessageResult(String message){
		Intent intent = new Intent();
		intent.putExtra("message", message);
		setResult(ConstantUtil.KEY_GUARDIANSUCCESS_REQUESTCODE, intent);
	}
}
