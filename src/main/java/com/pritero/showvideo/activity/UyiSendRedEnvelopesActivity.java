/*
 * Screen where a logged-in user sends a red envelope of coins into a chat room. onCreate loads the
 * stored login, binds the views and reads the chat room passed in, and finishes early if the login
 * or the chat room is missing. Clicks go through onClick: the count picker sets the count, and the
 * send button runs checkNumber and then requestSendRedEnvelope. That method posts message 2 to
 * show progress, then starts an HttpMessage with mHandler and code 10041, and mHandler's 10041
 * case handles the reply. On success the cached gold balance is updated and saved, and the amount,
 * count and sign go back to the caller with result code 10006.
 */
package com.pritero.showvideo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.CircleImageView;

public class UyiSendRedEnvelopesActivity extends com.pritero.showvideo.activity.MyAcitvity{
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	
	/**
	 * checkNumber parses this text as an int, and the same raw text is sent in the request and
	 * returned to the caller.
	 */
	private EditText totalmenoy_edittext;//总额
	/**
	 * The count is set only from the picker dialog, to "20", "50" or "100", and checkNumber
	 * rejects any other text.
	 */
	private TextView count_textview;//个数
	private Button sendredenvelopes_btn;//发红包
	
	private CircleImageView head_imageview;//头像
	private TextView userinfo_textview;//用户信息
	
	private MyDialog mMyDialog = null;
	private LoginEntity mLoginEntity = null;
	private LoginService mLoginService = null;
	
	private ChatroomRsEntity mChatroomRsEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_sendredenvelopes);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		// Without a stored login there is no user id, password or balance to work with, so the
		// screen closes before any view is bound.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity==null)
		{
			this.finish();
			return;
		}
		init();
		getChatroomRs(getIntent());
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
				
	/**
	 * The chat room comes from the "chatroomRs" extra. If it is missing the screen finishes, since
	 * requestSendRedEnvelope reads its roomid.
	 */
	private void getChatroomRs(Intent intent)
	{
		Bundle bundle= intent.getExtras();
		if(bundle!=null)
		{
			mChatroomRsEntity=(ChatroomRsEntity)bundle.get("chatroomRs");
		}
        
		if (mChatroomRsEntity==null)
		{
			this.finish();
		}
	}
	
	private void init()
	{
		topInit();
		centerInit();
	}
	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_sendredenvelopes));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}
	private void centerInit()
	{		
		totalmenoy_edittext=(EditText)findViewById(R.id.totalmenoy_edittext);
		count_textview=(TextView)findViewById(R.id.count_textview);
		count_textview.setOnClickListener(this);
		sendredenvelopes_btn=(Button)findViewById(R.id.sendredenvelopes_btn);
		sendredenvelopes_btn.setOnClickListener(this);
		
		head_imageview=(CircleImageView)findViewById(R.id.head_imageview);
		userinfo_textview=(TextView)findViewById(R.id.userinfo_textview);
		
		// The avatar is loaded only for a non-empty URL. When loading completes, the background is
		// cleared before the bitmap is set.
		if(!TextUtils.isEmpty(mLoginEntity.headiconurl))
		{
			mImageLoader.displayImage(mLoginEntity.headiconurl, head_imageview, mOptions, new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					head_imageview.setBackgroundDrawable(null);
					head_imageview.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
				
			});
		}
		
		if(!TextUtils.isEmpty(mLoginEntity.username))
		{
			userinfo_textview.setText(mLoginEntity.username);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.count_textview:
			   // The third label carries an extra hint, but choice 2 still writes plain "100", so
			   // checkNumber's string comparisons match it.
			   String[] mItems = { "20", "50", "100 (" + getString(R.string.userinfo_res_inputnumberhundred2)+ ")"};
			   AlertDialog.Builder builder = new AlertDialog.Builder(this);
			   builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								count_textview.setText("20");
							} else if (which == 1){
								count_textview.setText("50");
							} else if (which == 2){
								count_textview.setText("100");
							}
						}
						});
				builder.create().show();
			break;
		case R.id.sendredenvelopes_btn:
		     if (checkNumber())
		     {
		    	 requestSendRedEnvelope();
		     }
			break;
		case R.id.leftBtn:
			// Closing goes through handler message 1, so the keyboard is hidden before the screen
			// finishes.
			mHandler.sendEmptyMessage(1);
			break;
	    case R.id.rightBtn:
		     mMyDialog.getAlertDialog(this, getString(R.string.userinfo_res_usehelp_hongbao));
		     break;
		default:
			break;

		}
	}
	
	private void requestSendRedEnvelope()
	{
		// The request is sent only when a user id is stored. Message 2 shows the progress dialog
		// before the request starts, and the amount and count are sent as their raw text.
		if (!TextUtils.isEmpty(mLoginEntity.userid))
		{
			mHandler.sendEmptyMessage(2);
			SendRedEnvelopeRq mSendRedEnvelopeRq=new SendRedEnvelopeRq();
			mSendRedEnvelopeRq.userid=mLoginEntity.userid;
			mSendRedEnvelopeRq.p=mLoginEntity.password;
			mSendRedEnvelopeRq.roomid=mChatroomRsEntity.roomid;
			mSendRedEnvelopeRq.totalCoin=totalmenoy_edittext.getText().toString();
			mSendRedEnvelopeRq.count=count_textview.getText().toString();
			mSendRedEnvelopeRq.version=UpdataVersionLogic.mCurrentVersion;
			mSendRedEnvelopeRq.channelID=LocalInformation.getChannelId(this);
			new HttpMessage(mHandler, 10041, mSendRedEnvelopeRq);
		}
		else
		{
			mMyDialog.getToast(this, getString(R.string.error_res_idexception));
		}
	}
	
	
	//检查总额和个数
	private boolean checkNumber()
	{
		// Returns true only when every check passes, in this order: a non-empty amount, an int
		// parse, a multiple of 100, 2000 to 1000000, at least 10000 when the count is "100", a
		// count of 20, 50 or 100, and no more than the stored balance. For example, 5000 with
		// count "100" fails the 10000 rule, while 10000 with "100" passes if myGold is at least
		// 10000. Each failing step shows one toast and leaves flag false.
		boolean flag = false;
		String mNumber = totalmenoy_edittext.getText().toString();
		
		if (TextUtils.isEmpty(mNumber)) {
			mMyDialog.getToast(this, getString(R.string.userinfo_res_sendredenvelopes_inputtotalmenoy));
		}
		else
		{
			try {
				// Non-digit or overflowing input throws NumberFormatException, which the catch
				// below reports.
				int number = Integer.parseInt(mNumber);
				Long myGold = 0L;
				if (number%100 != 0) {
					mMyDialog.getToast(this, getString(R.string.userinfo_res_inputnumberhundred));
				}
				else if(number < 2000 || number > 1000000)
				{
					mMyDialog.getToast(this, getString(R.string.userinfo_res_inputnumberhundred1));
				}
				else {
					String count = count_textview.getText().toString();
					if("100".equals(count) && number < 10000)
					{
						mMyDialog.getToast(this, getString(R.string.userinfo_res_inputnumberhundred2));
					}
					else if (TextUtils.isEmpty(count) || (!"20".equals(count) && !"50".equals(count) && !"100".equals(count))) {
						mMyDialog.getToast(this, getString(R.string.userinfo_res_sendredenvelopes_inputcount));
					}
					else {
						if (mLoginEntity != null&&!TextUtils.isEmpty(mLoginEntity.myGold)) 
						{
							// With no stored balance, myGold stays 0, so every amount fails the
							// balance check. A non-numeric stored balance throws here and shows
							// the same format toast as bad input.
							myGold = Long.parseLong(mLoginEntity.myGold);
						}

						if (number>myGold) 
						{
							mMyDialog.getToast(this, this.getString(R.string.chatroom_res_notaccount));
							flag=false;
						}else {
							flag=true;
						}
					}
				}
			} catch (NumberFormatException e) {
				mMyDialog.getToast(this, getString(R.string.userinfo_res_inputnumberstyle));
			}	
		}

		return flag;
	}
	
    /**
     * Click actions and the request reply all run through this handler: 1 closes the screen, 2
     * shows progress, and 10041 handles the send reply.
     */
    private Handler mHandler = new Handler(new callback());
	private class callback implements Handler.Callback {
		public boolean handleMessage(Message msg) {	
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiSendRedEnvelopesActivity.this).shutdownKeybroad(leftBtn);
				UyiSendRedEnvelopesActivity.this.finish();
			break;
			case 2:
				SystemControllerUtil.getInstance(UyiSendRedEnvelopesActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiSendRedEnvelopesActivity.this, null);
				break;
			case 10041:
				// The parsed reply is read from the "result" parcelable, and a null reply counts
				// as a failed request.
				SendRedEnvelopeRs mSendRedEnvelopeRs = msg.getData().getParcelable("result");
				if (mSendRedEnvelopeRs == null) 
				{
					mMyDialog.getToast(UyiSendRedEnvelopesActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				}
				else if ("0".equals(mSendRedEnvelopeRs.result)) 
				{
					mMyDialog.getToast(UyiSendRedEnvelopesActivity.this, mSendRedEnvelopeRs.msg);
				}
				else if ("1".equals(mSendRedEnvelopeRs.result)) 
				{
					if (mSendRedEnvelopeRs.key != null&&!TextUtils.isEmpty(mSendRedEnvelopeRs.key.myGold)) 
					{
						// The new balance from the server is saved locally, so later balance
						// checks use it.
						mLoginEntity.myGold = mSendRedEnvelopeRs.key.myGold;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
					
					Intent redEnvelopesIntent = new Intent();
					// These extras are read from the fields when the reply arrives, so they
					// reflect the values the user had on screen.
					redEnvelopesIntent.putExtra("totalCoin", totalmenoy_edittext.getText().toString());//totalMoney
					redEnvelopesIntent.putExtra("count", count_textview.getText().toString());//count
					redEnvelopesIntent.putExtra("sign", mSendRedEnvelopeRs.key != null ? mSendRedEnvelopeRs.key.sign : null);
					
					UyiSendRedEnvelopesActivity.this.setResult(10006, redEnvelopesIntent);
					UyiSendRedEnvelopesActivity.this.finish();
				}
				
				// The progress dialog is closed after every reply, whether it is null, a failure
				// or a success.
				mMyDialog.closeProgressDialog(null);
				break;
			default:
				break;
			}
			return false;
		}
	}
}
