/*
 * Shows a screen with a top bar and three swipeable tabs, each filled by a list fragment. init
 * builds the top bar first, then the pager and tab strip. The back button and the back key both
 * close the screen, and the right button opens a web page screen, passing a url and a title.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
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
import com.pritero.showvideo.fragment.UyiIDGoodsListFragment;
import com.pritero.showvideo.fragment.UyiMyIDRecordListFragment;
import com.pritero.showvideo.fragment.UyiNewLotteryListFragment;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

public class UyiIDGoodsActivity extends MyMainAcitvity {
	
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;

	private PagerSlidingTabStrip mIDGoodsTabs;
	private ViewPager mIDGoodsPager;

	/**
	 * Held on the activity so the adapter hands out the same fragment instance each time a
	 * position is asked for again.
	 */
	private UyiIDGoodsListFragment mIDGoodsListFragment;
	private UyiNewLotteryListFragment mNewLotteryListFragment;
	private UyiMyIDRecordListFragment mMyIDRecordListFragment;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_idgoods);
		init();
	}

	public void init(){
		topInit();
		centerInit();
	}
	
	private void topInit(){
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_indiana));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		mIDGoodsTabs = (PagerSlidingTabStrip) findViewById(R.id.liveroom_pageslidingtab);

		mIDGoodsPager = (ViewPager) findViewById(R.id.viewpager);
		mIDGoodsPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 3 keeps every other page alive once created, so swiping
		// never rebuilds a tab.
		mIDGoodsPager.setOffscreenPageLimit(3);
		
		// Must run after the adapter is set, since the strip reads the titles and page count from
		// the pager's adapter.
		mIDGoodsTabs.setViewPager(mIDGoodsPager);
		
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Order matches the positions in getItem: list, new lottery, my records. Its length sets
		 * the page count, so adding a title needs a matching branch in getItem.
		 */
		String[] LIVEROOM_TITLES={
				getString(R.string.indiana_res_idgoodslist),
				getString(R.string.indiana_res_idgoodsnewlottery),
				getString(R.string.indiana_res_idgoodmyrecord)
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
			// Each position creates its fragment only on first request, then reuses it.
			if (position == 0){
				if (mIDGoodsListFragment==null){
					mIDGoodsListFragment = new UyiIDGoodsListFragment();
				}
				return mIDGoodsListFragment;
			}else if(position == 1){
				if (mNewLotteryListFragment==null){
					mNewLotteryListFragment = new UyiNewLotteryListFragment();
				}
				return mNewLotteryListFragment;
			}else if (position == 2){
				if (mMyIDRecordListFragment==null){
					mMyIDRecordListFragment = new UyiMyIDRecordListFragment();
				}
				return mMyIDRecordListFragment;
			}
			// Not reached while getCount returns 3.
			return null;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn:
			// The web page screen reads the extras under the keys "url" and "title".
			Intent mIntent=new Intent(UyiIDGoodsActivity.this,UyiWebPageActivity.class);
			mIntent.putExtra("url",ConstantUtil.PAGE_USERINDIANA);
			mIntent.putExtra("title",getString(R.string.indiana_res_aboutoneindiana));
			startActivity(mIntent);
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the screen on back, and returns false for every key code.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		} 
		return false;
	}
	
}
