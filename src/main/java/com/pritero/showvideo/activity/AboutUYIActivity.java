/*
 * Shows the about screen: onCreate builds the title bar and three tappable rows, and the single
 * onClick handler routes taps to the feedback screen, a help web page, a version check or closing
 * the screen. The activity itself is the click listener for every view, so each new tappable view
 * needs a matching case in onClick.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.util.ConstantUtil;

public class AboutUYIActivity extends MyAcitvity {
	
	//标题栏相关
	private TextView titleTextView;
	private Button leftBtn;
	
	private LinearLayout setting_feedback_layout,setting_updateversion_layout,setting_userhelp_layout;//页面布局
	private ImageView newversion_imageview;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_uyitv);
		
		init();
	}
	
	public void init () {
		//初始化顶部
		topInit();
		//初始化中部
		centerInit();
		
	}
	
	public void topInit () {
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_pritero_about));
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
	}
	
	private void centerInit () {
		setting_feedback_layout = (LinearLayout)findViewById(R.id.setting_feedback_layout);
		setting_feedback_layout.setOnClickListener(this);
		
		setting_userhelp_layout = (LinearLayout)findViewById(R.id.setting_userhelp_layout);
		setting_userhelp_layout.setOnClickListener(this);
		
		setting_updateversion_layout = (LinearLayout)findViewById(R.id.setting_updateversion_layout);
		setting_updateversion_layout.setOnClickListener(this);
		
		// The badge shows the static UpdataVersionLogic.isNewVersion as read once here in
		// onCreate. It is not refreshed if the flag changes while this screen stays open.
		newversion_imageview = (ImageView)findViewById(R.id.newversion_imageview);
		//判断是否有新版本
		if (UpdataVersionLogic.isNewVersion ) {//显示新版本提示
			newversion_imageview.setVisibility(View.VISIBLE);
		}else {
			newversion_imageview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass handler runs first, then the view id picks the action; unknown ids are
		// ignored.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_feedback_layout://用户反馈
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setting_userhelp_layout://使用帮助
			// The web page screen receives the page address under the "url" extra and its heading
			// under "title".
			Intent intent = new Intent(this, UyiWebPageActivity.class);
			intent.putExtra("url", ConstantUtil.PAGE_HELP_FOR_USE);
			intent.putExtra("title", getString(R.string.system_setting_user_help));
			startActivity(intent);
			break;
		case R.id.setting_updateversion_layout://检查新版本
			new UpdataVersionLogic().updataVersionLogic(this, true);
			break;
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
	}

}
