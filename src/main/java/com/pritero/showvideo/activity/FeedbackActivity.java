/*
 * Collects a feedback message and submits it as a FeedbackRq under request code 1007, with the
 * reply coming back through RefreshHandler. The save button trims the text, opens a progress
 * dialog and builds the request from the stored login and the current version. The handler reads
 * the reply, shows a toast and closes the dialog. It also opens or hides the soft keyboard when it
 * receives messages 0 and 1.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.FeedbackRq;
import com.pritero.showvideo.http.entity.FeedbackRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends MyAcitvity {

	/** 按钮 **/
	private Button leftBtn,rightBtn;

	/** TextView **/
	private TextView titleTextView;

	/**
	 * Holds the trimmed text from the last save click, so httpRequest sends exactly what was
	 * validated.
	 */
	private String str_submit_opinions = null;

	private MyDialog myDialog = null;

	private ScrollView scrollView = null;

	private EditText edit_submit_opinions;

	private Handler handler = null;

	private LoginEntity mLoginEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		myDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		// Must exist before any click, since both buttons post to it and HttpMessage gets it for
		// the reply.
		handler =new RefreshHandler();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化View并绑定监听
	 */
	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_opinion_feedback));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.button_save);
		rightBtn.setOnClickListener(this);

		scrollView = (ScrollView)findViewById(R.id.scrollView);
		edit_submit_opinions = (EditText)findViewById(R.id.edit_submit_opinions);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			// Hides the keyboard via the handler before the screen closes.
			handler.sendEmptyMessage(1);
			finish();
			break;
		case R.id.rightBtn:
			str_submit_opinions= edit_submit_opinions.getText().toString().trim();
			// Text made only of spaces trims to "" and gets the empty-suggestion toast instead of
			// a request.
			if(null!=str_submit_opinions&&!str_submit_opinions.equals("")){
				// The dialog opened here is closed in every branch of the 1007 reply.
				myDialog.getProgressDialog(FeedbackActivity.this, null);
				httpRequest(1007);
			}else{
				myDialog.getToast(FeedbackActivity.this,getString(R.string.system_setting_suggestion_null));
			}
			break;
		}
	}

	/**
	 * Only code 1007 builds a request; any other code does nothing.
	 */
	public void httpRequest(int what) {
		switch (what) {
		case 1007:
			FeedbackRq feedbackRq = new FeedbackRq();

			// Without a stored login or user id, "-1" is sent as the user id.
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
				feedbackRq.userid = mLoginEntity.userid;
			else
				feedbackRq.userid = "-1";

			feedbackRq.feedbackinfo = str_submit_opinions;
			feedbackRq.version =UpdataVersionLogic.mCurrentVersion;

			new HttpMessage(handler, 1007, feedbackRq);
			break;
		}
	}

	/**
	 * Message 0 opens the keyboard, 1 hides it, and 1007 carries the feedback reply in the
	 * "result" parcelable.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				SystemControllerUtil.getInstance(FeedbackActivity.this).startKeybroad(leftBtn);
			}else if(msg.what==1){
				SystemControllerUtil.getInstance(FeedbackActivity.this).shutdownKeybroad(leftBtn);
			}else{
				switch (msg.what) {
				case 1007:
					FeedbackRs feedbackRs = msg.getData().getParcelable("result");
					if (feedbackRs != null) {
						// Only result "1" counts as success: the keyboard is hidden and the screen
						// closes. Any other result shows the server's msg text.
						if (feedbackRs.result.equals("1")) {
							SystemControllerUtil.getInstance(FeedbackActivity.this).shutdownKeybroad(leftBtn);
							myDialog.getToast(FeedbackActivity.this, getString(R.string.system_setting_suggestion_success));
							finish();
						} else {
							myDialog.getToast(FeedbackActivity.this, feedbackRs.msg);
						}
					} else {
						// A missing reply object is shown as a network error.
						myDialog.getToast(FeedbackActivity.this, getString(R.string.error_network));
					}
					myDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				}
			}

		}

	}
}
