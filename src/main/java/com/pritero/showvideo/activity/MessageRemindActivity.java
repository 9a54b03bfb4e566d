/*
 * Message reminder screen that sets its title and shows a back button; pressing it hides the soft
 * keyboard and then finishes the activity.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.util.SystemControllerUtil;

public class MessageRemindActivity extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_messageremind);
		init();
	}

	public void init() {
		this.topInit();
		this.centerInit();
	}
	private void topInit()
	{
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(this.getString(R.string.system_setting_res_messageremind));
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// Clicks come back to this activity's onClick, which matches R.id.leftBtn.
		leftBtn.setOnClickListener(this);
	
	}
	private void centerInit()
	{

		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			// The keyboard is hidden, with leftBtn passed as the view reference, before the
			// activity finishes.
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;

		default:
			break;
		}

	}
}
