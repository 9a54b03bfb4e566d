/*
 * Builds one clickable tab per pager page, using views from the TabsAdapter, in a horizontally
 * scrolling row. Tabs are built only once the tabs adapter and a pager with an adapter are both
 * set, so either setter may come first, and each call rebuilds from scratch. Selecting a page
 * marks its tab selected and smooth-scrolls to centre it.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pritero.showvideo.adapter.TabsAdapter;

/**
 * A row of tabs, one per page of the bound ViewPager, each built by the TabsAdapter. A click on a
 * tab shows its page; the tab of the current page is selected and scrolled into view.
 */
public class ScrollingTabsView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private LinearLayout mTabsLayout;
	private ViewPager mPager;
	private TabsAdapter mAdapter;

	public ScrollingTabsView(Context context) {
		this(context, null);
	}

	public ScrollingTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabsLayout = new LinearLayout(context);
		mTabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(TabsAdapter adapter) {
		mAdapter = adapter;
		initTabs();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Replaces any page listener the pager had. The scroll callbacks below do nothing.
		mPager.setOnPageChangeListener(this);
		initTabs();
	}

	private void initTabs() {
		mTabsLayout.removeAllViews();
		if (mAdapter == null || mPager == null || mPager.getAdapter() == null)
			return;
		// The page count is read once here. A later change in the pager's adapter count shows only
		// after a setter is called again.
		int count = mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View tab = mAdapter.getView(i);
			// This replaces any click listener the adapter had set on the view.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		selectTab(mPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
			mTabsLayout.getChildAt(i).setSelected(i == position);
		}
		final View tab = mTabsLayout.getChildAt(position);
		if (tab != null) {
			// Posted so the scroll runs after layout, since tabs that were just added have no left
			// or width yet. The target centres the tab: its left minus half the spare width.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
