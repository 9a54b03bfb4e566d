package com.pritero.showvideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off with setCanScroll(false). Pages can still be
 * changed with setCurrentItem (for example from the tab strip).
 */
public class YourScrollableViewPager extends ViewPager {
	private boolean mCanScroll = true;

	public YourScrollableViewPager(Context context) {
		super(context);
	}

	public YourScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}
}
