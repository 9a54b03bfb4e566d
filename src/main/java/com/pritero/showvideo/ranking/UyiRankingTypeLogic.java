/*
 * Builds the tabbed ranking screen for a RankingTypeActivity from a type string. getAGRankingView
 * chooses the tab titles and a two- or four-tab layout, labels the header TextViews, and connects
 * a ViewPager and a PagerSlidingTabStrip through the inner adapter. The adapter reads the shared
 * items array and mType when asked for titles, the page count or pages. It creates one
 * RankingListFragment per position and records it in mFragmentList, which deleteCurrentFrame later
 * empties from the FragmentManager. getAGRankingView must run first, because it sets items and
 * mType.
 */
package com.pritero.showvideo.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.activity.RankingTypeActivity;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Holds the state of one ranking screen; a new instance comes from each getInstance call.
 */
public class UyiRankingTypeLogic {
	private RankingTypeActivity mActivity;
	private ViewPager mRankingListPager;
	private PagerSlidingTabStrip mRankingListTabs;
	private TextView rakinglist1_textview, rakinglist2_textview, rakinglist3_textview, rakinglist4_textview;
	/**
	 * Tab titles for the current type; their count decides the header TextViews filled and the
	 * adapter's page count.
	 */
	private String[] items;
	private MyPagerAdapter mMyPagerAdapter;
	/**
	 * Every fragment the adapter has created, kept so deleteCurrentFrame can remove them later.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * Type string passed to each new RankingListFragment along with its tab position.
	 */
	private String mType = "";

	public UyiRankingTypeLogic(RankingTypeActivity at) {
		mActivity = at;
	}

	public static UyiRankingTypeLogic getInstance(RankingTypeActivity at) {
		return new UyiRankingTypeLogic(at);
	}

	/**
	 * Only the strings "1" through "6" select titles and a layout; "6", "1", "4" and "5" give two
	 * tabs, and "2" and "3" give four.
	 */
	public View getAGRankingView(String type) {
		View rootView = null;
		mType = type;
		if ("6".equals(type)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_topstar), mActivity.getString(R.string.ranking_res_topriches) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
		} else if ("1".equals(type)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_thismonth), mActivity.getString(R.string.ranking_res_lastmonth) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
		} else if ("2".equals(type)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_todayranking), mActivity.getString(R.string.ranking_res_weekranking), mActivity.getString(R.string.ranking_res_monthranking), mActivity.getString(R.string.ranking_res_celebrityranking) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab4, null);
		} else if ("3".equals(type)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_todayranking), mActivity.getString(R.string.ranking_res_weekranking), mActivity.getString(R.string.ranking_res_monthranking), mActivity.getString(R.string.ranking_res_celebrityranking) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab4, null);
		} else if ("4".equals(type)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_thisweek), mActivity.getString(R.string.ranking_res_lastweek) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
		} else if ("5".equals(type)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_thisweek), mActivity.getString(R.string.ranking_res_lastweek) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
		}
		// The title count matches the layout picked above. For example, type "2" gives four
		// titles, the tab4 layout, and all four TextViews filled in order.
		if (items.length == 2) {
			rakinglist1_textview = (TextView) rootView.findViewById(R.id.rakinglist1_textview);
			rakinglist2_textview = (TextView) rootView.findViewById(R.id.rakinglist2_textview);
			rakinglist1_textview.setText(items[0]);
			rakinglist2_textview.setText(items[1]);
		} else if (items.length == 4) {
			rakinglist1_textview = (TextView) rootView.findViewById(R.id.rakinglist1_textview);
			rakinglist2_textview = (TextView) rootView.findViewById(R.id.rakinglist2_textview);
			rakinglist3_textview = (TextView) rootView.findViewById(R.id.rakinglist3_textview);
			rakinglist4_textview = (TextView) rootView.findViewById(R.id.rakinglist4_textview);
			rakinglist1_textview.setText(items[0]);
			rakinglist2_textview.setText(items[1]);
			rakinglist3_textview.setText(items[2]);
			rakinglist4_textview.setText(items[3]);
		}

		mRankingListTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.rankinglist_pageslidingtab);
		mRankingListPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		mMyPagerAdapter = new MyPagerAdapter(mActivity.getSupportFragmentManager());
		mRankingListPager.setAdapter(mMyPagerAdapter);
		// Keeps up to four pages on each side of the current one alive, so with at most four tabs
		// no page is destroyed when swiping.
		mRankingListPager.setOffscreenPageLimit(4);
		mRankingListTabs.setViewPager(mRankingListPager);
		return rootView;
	}

	/**
	 * An inner class, so it reads the outer items and mType at the moment each method is called.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return items[position];
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The tab position tells the fragment which list to show within the type.
			RankingListFragment mFragment = new RankingListFragment(mType, position);
			// Each fragment created is recorded, so the list grows whenever the pager asks for a
			// new page.
			mFragmentList.add(mFragment);
			return mFragment;
		}
	}

	/**
	 * Removes every recorded fragment in one transaction. It then executes pending transactions,
	 * so they are gone from the FragmentManager before the method returns.
	 */
	public void deleteCurrentFrame() {
		if (mFragmentList != null && mFragmentList.size() > 0) {
			FragmentTransaction mFTransaction = mActivity.getSupportFragmentManager().beginTransaction();
			for (Fragment mFragment : mFragmentList) {
				mFTransaction.remove(mFragment);
			}
			mFTransaction.commit();
			mActivity.getSupportFragmentManager().executePendingTransactions();
		}
	}

}
