/*
 * instantiateItem creates a page view only when its slot in mPages is empty, and it adds the view
 * to the ViewPager at index 0. destroyItem only detaches the view, so it is added again later.
 * resetHumanList reaches page 0 through the logic object kept when that page was built.
 */
package com.pritero.showvideo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.function.logic.AGHumanChangeLogic;
import com.pritero.showvideo.function.logic.CheckMemberListLogic;

/**
 * The army group's two pages: page 0 the appointments list (AGHumanChangeLogic), page 1 the
 * applications to review (CheckMemberListLogic). Each page is built once and kept.
 */
public class ArmyGroupExamplePagerAdapter extends PagerAdapter {
	private UyiAbovePLeaderActivity mContext;
	private int mLength = 0;
	private UyiCommonCallBack mCallback;
	private AGHumanChangeLogic mHumanChangeLogic;
	private View[] mPages;

	public ArmyGroupExamplePagerAdapter(UyiAbovePLeaderActivity context, int length, int backgroundColor, int textColor, UyiCommonCallBack callback) {
		this.mContext = context;
		this.mLength = length;
		mCallback = callback;
		// One slot per page; a position at or beyond length would throw
		// ArrayIndexOutOfBoundsException.
		mPages = new View[length];
	}

	@Override
	public int getCount() {
		return mLength;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (mPages[position] == null) {
			// Position 0 keeps its logic object for resetHumanList; every other position gets the
			// member check page.
			if (position == 0) {
				mHumanChangeLogic = AGHumanChangeLogic.getInstance();
				mPages[position] = mHumanChangeLogic.showHumanChangeLogic(mContext);
			} else {
				mPages[position] = CheckMemberListLogic.getInstance().showCheckMemberListLogic(mContext, mCallback);
			}
		}
		((ViewPager) container).addView(mPages[position], 0);
		return mPages[position];
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Reloads the appointments list from its first page.
	 */
	public void resetHumanList() {
		// Null until page 0 has been built, in which case nothing is refreshed.
		if (mHumanChangeLogic != null) {
			mHumanChangeLogic.onHeaderRefresh();
		}
	}
}
