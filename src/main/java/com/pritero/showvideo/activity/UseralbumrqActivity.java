/*
 * Shows a user's album photos full-screen in a ViewPager, opening at a given index. onCreate runs
 * topInit, which binds the title and back button, then centerInit, which reads the URL list, start
 * position and isPersonalInfo flag from the extras to set the title and the pager adapter.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.adapter.UseralbumrqAdapter;

import java.util.ArrayList;

/**
 * 用户相册大图显示界面
 *
 */
public class UseralbumrqActivity extends MyAcitvity {
	ViewPager viewpager;
	private Button leftBtn;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_useralbumrq);
		init();
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void centerInit() {
		// With no extras, the pager gets no adapter and the title keeps the text set in topInit. A
		// null URL list likewise skips the pager, and position defaults to 0.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			ArrayList<String> useralbumrqUrls = bundle.getStringArrayList("useralbumrqUrls");
			int position = bundle.getInt("position", 0);
			boolean isPersonalInfo = bundle.getBoolean("isPersonalInfo",false);
			if(isPersonalInfo){
				titleTextView.setText(getString(R.string.userinfo_res_myphoto));
			}else{
				titleTextView.setText(getString(R.string.userinfo_res_friendalbumrq));
			}
			if (useralbumrqUrls != null) {
				viewpager = (ViewPager) findViewById(R.id.viewpager);
				// mImageLoader and mOptions are not declared here, so they are inherited from
				// MyAcitvity.
				viewpager.setAdapter(new UseralbumrqAdapter(this, useralbumrqUrls,mImageLoader,mOptions));
				viewpager.setCurrentItem(position);
			}
		}
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.chatroom_res__recharge));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		}
	}
}
