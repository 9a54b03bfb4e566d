/*
 * Keeps a row of equal-width title tabs in step with a ViewPager. setViewPager makes the strip the
 * pager's page-change listener and builds the tabs. The scroll callbacks store the current page
 * and fraction, which onDraw uses to slide the indicator between two tabs, and they scroll the
 * strip to keep that tab centred. onPageSelected recolours the tabs, and each callback is passed
 * on to the delegate listener when one is set. A global layout listener, active while attached,
 * compares the pager's adapter and page count with the tabs built and rebuilds on any difference.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page showing the adapter's page title, a line under the whole
 * strip and an indicator under the current tab that follows the pager while it scrolls. A click
 * on a tab shows its page. Page changes go on to the listener set with setOnPageChangeListener.
 * The tabs are built again when the pager gets another adapter or another page count, so the
 * strip may be bound before the pager has its adapter.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_TEXT_COLOR = 0xFFFF6600;
	private static final int INDICATOR_COLOR = 0xFFFF6600;
	private static final int UNDERLINE_COLOR = 0x1A000000;

	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint();
	private ViewPager mPager;
	/** The adapter the tabs were built from. */
	private PagerAdapter mTabsAdapter;
	private ViewPager.OnPageChangeListener mDelegatePageListener;
	private int mCurrentPosition;
	private float mCurrentPositionOffset;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mTabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab container to the strip's width, and the zero-width,
		// weight-1 tabs then split that width evenly.
		setFillViewport(true);
		// HorizontalScrollView is a ViewGroup, which skips onDraw unless this is cleared. The
		// underline and the indicator depend on it.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		mIndicatorHeight = Math.round(3 * density);
		// At least one pixel, so the underline stays visible on low-density screens.
		mUnderlineHeight = Math.max(1, Math.round(density));
		mTabPadding = Math.round(12 * density);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// ViewPager keeps a single listener here, so any earlier listener is replaced. Other code
		// should register through this strip's setOnPageChangeListener to keep getting page
		// events.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	/**
	 * Requires mPager to be set. Rebuilds every tab from the adapter, showing a null title as
	 * empty, and resets the indicator to the pager's current item with no offset. With no adapter,
	 * the strip is left empty.
	 */
	private void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		mTabsAdapter = mPager.getAdapter();
		if (mTabsAdapter != null) {
			for (int i = 0; i < mTabsAdapter.getCount(); i++) {
				CharSequence title = mTabsAdapter.getPageTitle(i);
				addTab(i, title != null ? title : "");
			}
		}
		mCurrentPosition = mPager.getCurrentItem();
		mCurrentPositionOffset = 0f;
		updateTabStyles(mCurrentPosition);
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(position);
			}
		});
		mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == selected);
			tab.setTextColor(i == selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
		}
	}

	/**
	 * Centres the tab, moved by offset, in the strip. With a 300 px strip and a 100 px tab at left
	 * 400, the target is 400 - (300 - 100) / 2 = 300. HorizontalScrollView clamps targets that
	 * fall outside its range.
	 */
	private void scrollToChild(int position, int offset) {
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null)
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onGlobalLayout() {
		if (mPager == null)
			return;
		PagerAdapter adapter = mPager.getAdapter();
		// Rebuilds when the adapter object changed, including to or from null, or when the page
		// count differs from the number of tabs built. A change of titles alone, with the same
		// count, does not rebuild.
		if (adapter != mTabsAdapter || (adapter != null && adapter.getCount() != mTabsContainer.getChildCount()))
			notifyDataSetChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		mPaint.setColor(UNDERLINE_COLOR);
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

		View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
		if (currentTab == null)
			return;
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// Between pages the indicator blends the edges of the two tabs. At offset 0.25, with the
		// current tab at 0..100 and the next at 100..200, it spans 25..125.
		if (mCurrentPositionOffset > 0f && nextTab != null) {
			left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
			right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
		}
		mPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// ViewPager reports the left one of the two visible pages, so during a swipe back,
		// position is the lower page and the offset falls from near 1.
		mCurrentPosition = position;
		mCurrentPositionOffset = positionOffset;
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null)
			scrollToChild(position, (int) (positionOffset * tab.getWidth()));
		invalidate();
		if (mDelegatePageListener != null)
			mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Only the selected state and the text colour change here; the indicator follows
		// onPageScrolled.
		updateTabStyles(position);
		if (mDelegatePageListener != null)
			mDelegatePageListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once the pager settles, the strip is centred again on the current tab, with no offset.
		if (state == ViewPager.SCROLL_STATE_IDLE)
			scrollToChild(mPager.getCurrentItem(), 0);
		if (mDelegatePageListener != null)
			mDelegatePageListener.onPageScrollStateChanged(state);
	}
}
