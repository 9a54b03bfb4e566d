/*
 * Shows the hot-groups screen: a back button and a tab strip linked to a ViewPager with four
 * pages. MyPagerAdapter takes the tab titles from string resources and creates one
 * UyiHotAGFragment per position. The Back key and the left button both finish the activity.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.fragment.UyiHotAGFragment;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

public class UyiHotAGActivity extends MyMainAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	
	private PagerSlidingTabStrip mHotAGTabs;
	private ViewPager            mHotAGPager;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_hotag);
		init();
	}

	public void init() {
		topInit();
		centerInit();
	}
	
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_hotarmygroup));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit() {
		mHotAGTabs = (PagerSlidingTabStrip) findViewById(R.id.hotag_pageslidingtab);
		mHotAGPager = (ViewPager) findViewById(R.id.viewpager);
		mHotAGPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A limit of 5 pages on each side is more than the four pages ever need, so every created
		// fragment is kept alive while swiping.
		mHotAGPager.setOffscreenPageLimit(5);
		mHotAGTabs.setViewPager(mHotAGPager);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:// 关闭
			finish();
			break;
		default:
			break;
		}
	}
	
	/** 用户按键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. The method returns false for every key and never calls
		// super.onKeyDown, so the base class gets no key handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
		}
		return false;
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The array length sets getCount, and its order gives the tab titles for positions 0–3. It
		 * is built with the activity's getString, so the adapter must be created after the
		 * activity has resources, as in onCreate.
		 */
		String [] LIVEROOM_TITLES=new String[]{
				UyiHotAGActivity.this.getString(R.string.armygroup_res_hottype),
			    UyiHotAGActivity.this.getString(R.string.armygroup_res_persontype),
				UyiHotAGActivity.this.getString(R.string.armygroup_res_occtype),
				UyiHotAGActivity.this.getString(R.string.armygroup_res_newtype)
		};
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return LIVEROOM_TITLES[position];
		}
		@Override
		public int getCount() {
			return LIVEROOM_TITLES.length;
		}
		@Override
		public Fragment getItem(int position) {
			// Each position gets its own new fragment; FragmentPagerAdapter calls getItem only
			// when no fragment for that position is already held by the FragmentManager.
			return new UyiHotAGFragment(position);
		}
	}
}
