/*
 * Hosts a tabbed screen of live-room lists: a ViewPager whose five pages come from MyPagerAdapter,
 * with a PagerSlidingTabStrip bound to it for the tab titles. The top bar hides the left button
 * and turns the right button into a search entry that opens FindUserActivity. The adapter creates
 * each page fragment on first request and keeps it in a field of the activity.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.fragment.AllLiveroomFragment;
import com.pritero.showvideo.fragment.AttentionroomFragment;
import com.pritero.showvideo.fragment.NewroomFragment;
import com.pritero.showvideo.fragment.TRecommendFragment;
import com.pritero.showvideo.fragment.WebGameFragment;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

public class MainLiveRoomActivity extends MyMainAcitvity {

	private PagerSlidingTabStrip mLiveRoomTabs;
	private ViewPager mLiveRoomPager;
	private AllLiveroomFragment mAllLiveroomFragment;// 全部直播室
	private AttentionroomFragment mAttentionroomFragment;// 我喜欢的
	private NewroomFragment mNewroomFragment;// 新开直播
	private TRecommendFragment mTRecommendFragment;// 推荐
	private WebGameFragment mWebGameFragment;// 游戏直播
	private TextView titleTextView;
	private Button leftBtn, rightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroom);
		init();

	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.liveroom_main_string));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.liveroom_search);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

	}

	private void centerInit() {
		mLiveRoomTabs = (PagerSlidingTabStrip) findViewById(R.id.liveroom_pageslidingtab);
		mLiveRoomPager = (ViewPager) findViewById(R.id.viewpager);
		mLiveRoomPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A limit of 5 is at least the page count minus one, so once created, all five tabs stay
		// alive while the user swipes between them.
		mLiveRoomPager.setOffscreenPageLimit(5);
		// The strip reads its titles and page count from the adapter already set on the pager, so
		// setAdapter must run first.
		mLiveRoomTabs.setViewPager(mLiveRoomPager);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only rightBtn has extra handling here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rightBtn:
			Intent mIntent = new Intent(this, FindUserActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.example.showvideodb.R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The order of these titles fixes the tab order and the count; getItem must map the same
		 * positions: 0 all rooms, 1 recommended, 2 new, 3 attention, 4 game.
		 */
		String[] LIVEROOM_TITLES = { getString(R.string.liveroom_res_allroom), getString(R.string.liveroom_res_recommend),
				getString(R.string.liveroom_res_newroom), getString(R.string.liveroom_res_attentionroom), getString(R.string.liveroom_res_gameroom)
		};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position must be below LIVEROOM_TITLES.length, which the pager guarantees by way of
			// getCount.
			return LIVEROOM_TITLES[position];
		}

		@Override
		public int getCount() {
			return LIVEROOM_TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment is created lazily and cached, so repeated calls for one position
			// return the same instance. The final else covers position 4, and would also cover any
			// larger position.
			Fragment fragment = null;

			if (position == 0) {
				if (mAllLiveroomFragment == null) {
					mAllLiveroomFragment = new AllLiveroomFragment();
				}
				fragment = mAllLiveroomFragment;

			} else if (position == 1) {
				if (mTRecommendFragment == null) {
					mTRecommendFragment = new TRecommendFragment();
				}

				fragment = mTRecommendFragment;

			} else if (position == 2) {
				if (mNewroomFragment == null) {
					mNewroomFragment = new NewroomFragment();
				}

				fragment = mNewroomFragment;

			} else if (position == 3) {
				if (mAttentionroomFragment == null) {
					mAttentionroomFragment = new AttentionroomFragment();
				}

				fragment = mAttentionroomFragment;

			}else {
				if (mWebGameFragment == null) {
					mWebGameFragment = new WebGameFragment();
				}

				fragment = mWebGameFragment;
			}

			return fragment;
		}
	}
}
