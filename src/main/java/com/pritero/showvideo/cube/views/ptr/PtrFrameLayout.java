/*
 * Lays the header directly above the content, with both shifted down by mCurrentPos.
 * dispatchTouchEvent takes over a vertical drag once it passes the touch slop, cancels the
 * children's gesture, and feeds finger movement into movePos; animateTo feeds animator values into
 * it the same way. movePos moves both views and switches the status between INIT and PREPARE,
 * while startRefresh and refreshComplete set LOADING and COMPLETE. Every status change calls
 * onHeaderStateChange. Touch handling stays off until a header from setHeaderView and a content
 * child both exist.
 */
package com.pritero.showvideo.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh frame around one content view. Pulling the content down (when the handler's
 * checkCanDoRefresh allows) brings a header into view, moving by the finger's distance divided by
 * the resistance. Past the threshold, header height times the ratio, the handler's onRefreshBegin is
 * called: on release, or at once in pull-to-refresh mode. {@link #refreshComplete()} closes the
 * header again.
 */
public class PtrFrameLayout extends ViewGroup {

	/**
	 * A refresh runs INIT at rest, PREPARE while pulled, LOADING from startRefresh, and COMPLETE
	 * from refreshComplete until the position is back at 0.
	 */
	protected static final int STATUS_INIT = 1;
	protected static final int STATUS_PREPARE = 2;
	protected static final int STATUS_LOADING = 3;
	protected static final int STATUS_COMPLETE = 4;

	private View mHeader;
	private View mContent;
	private PtrDefaultHandler mPtrHandler;

	/**
	 * Finger distance is divided by this: with 1.7, a 170 px move pulls the header 100 px.
	 */
	private float mResistance = 1.7f;
	/**
	 * With a 100 px header, 1.2 puts the refresh threshold at 120 px.
	 */
	private float mRatioOfHeaderHeightToRefresh = 1.2f;
	private int mDurationToClose = 200;
	private int mDurationToCloseHeader = 1000;
	private boolean mPullToRefresh = false;
	private boolean mKeepHeaderWhenRefresh = true;

	private int mStatus = STATUS_INIT;
	/** How far the content is pulled down, in pixels. */
	private int mCurrentPos = 0;
	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	protected void setHeaderView(View header) {
		if (mHeader != null) {
			removeView(mHeader);
		}
		mHeader = header;
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPtrHandler(PtrDefaultHandler handler) {
		mPtrHandler = handler;
	}

	public void setResistance(float resistance) {
		mResistance = resistance;
	}

	public void setRatioOfHeaderHeightToRefresh(float ratio) {
		mRatioOfHeaderHeightToRefresh = ratio;
	}

	/** Time to go back to the header's height, or to close, after a release. */
	public void setDurationToClose(int duration) {
		mDurationToClose = duration;
	}

	/** Time to close the header after the refresh is complete. */
	public void setDurationToCloseHeader(int duration) {
		mDurationToCloseHeader = duration;
	}

	/** True: refresh as soon as the pull passes the threshold; false: when released past it. */
	public void setPullToRefresh(boolean pullToRefresh) {
		mPullToRefresh = pullToRefresh;
	}

	public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
		mKeepHeaderWhenRefresh = keepOrNot;
	}

	protected int getStatus() {
		return mStatus;
	}

	protected boolean isOverThreshold() {
		// The pos > 0 test keeps the rest state from counting as over the threshold when the
		// header has no measured height yet, which would make the offset 0.
		return mCurrentPos > 0 && mCurrentPos >= getOffsetToRefresh();
	}

	protected boolean isPullToRefresh() {
		return mPullToRefresh;
	}

	/** Called when the status or the side of the threshold changes. */
	protected void onHeaderStateChange() {
	}

	private int getHeaderHeight() {
		return mHeader == null ? 0 : mHeader.getMeasuredHeight();
	}

	private int getOffsetToRefresh() {
		return (int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findContent();
	}

	private void findContent() {
		// The header is skipped, and once a content view has been found it is kept.
		for (int i = 0; i < getChildCount() && mContent == null; i++) {
			if (getChildAt(i) != mHeader) {
				mContent = getChildAt(i);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		findContent();
		if (mHeader != null) {
			measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
		}
		int width = 0;
		int height = 0;
		if (mContent != null) {
			measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
			width = mContent.getMeasuredWidth();
			height = mContent.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop() + mCurrentPos;
		if (mHeader != null) {
			mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
		}
		if (mContent != null) {
			mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!isEnabled() || mContent == null || mHeader == null) {
			return super.dispatchTouchEvent(event);
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopAnimation();
			mDownY = mLastY = y;
			mDragging = false;
			// The down goes to the children, but true is returned even if none takes it, so the
			// later moves still reach this method.
			super.dispatchTouchEvent(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float moved = y - mDownY;
				// A pull begins on a downward move past the slop if the header is already out or
				// the handler allows it. While the header is out, an upward move past the slop
				// also takes the gesture, so the header can be pushed back.
				boolean pullDown = moved > mTouchSlop && (mCurrentPos > 0 || mPtrHandler != null
						&& mPtrHandler.checkCanDoRefresh(this, mContent, mHeader));
				if (!pullDown && !(mCurrentPos > 0 && Math.abs(moved) > mTouchSlop)) {
					return super.dispatchTouchEvent(event);
				}
				// From here the gesture moves the header; the content's own touch handling ends.
				mDragging = true;
				mLastY = y;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// With resistance 1.7, a 10 px move gives a step of 5, since 10 / 1.7 = 5.88 is
			// truncated.
			int step = (int) ((y - mLastY) / mResistance);
			if (step != 0) {
				int before = mCurrentPos;
				// movePos stops at 0. From pos 3, a step of -5 only reaches 0, so mLastY jumps to
				// y and the rest of the upward finger travel is dropped.
				movePos(before + step);
				// The rest of the finger's way, below one pixel of header, counts with the next move.
				mLastY = mCurrentPos - before == step ? mLastY + step * mResistance : y;
			}
			// startRefresh sees mDragging set and skips its animation; the release then settles
			// the position.
			if (mPullToRefresh && mStatus == STATUS_PREPARE && isOverThreshold()) {
				startRefresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				onRelease();
				return true;
			}
			return super.dispatchTouchEvent(event);
		default:
			return mDragging || super.dispatchTouchEvent(event);
		}
	}

	private void onRelease() {
		// During a refresh with the header kept, a pull past the header's height springs back to
		// that height, and a shorter one stays where it is. Every other case closes, more slowly
		// once the refresh is complete.
		if (mStatus == STATUS_PREPARE && isOverThreshold()) {
			startRefresh();
		} else if (mStatus == STATUS_LOADING && mKeepHeaderWhenRefresh) {
			if (mCurrentPos > getHeaderHeight()) {
				animateTo(getHeaderHeight(), mDurationToClose);
			}
		} else {
			animateTo(0, mStatus == STATUS_COMPLETE ? mDurationToCloseHeader : mDurationToClose);
		}
	}

	private void startRefresh() {
		setStatus(STATUS_LOADING);
		if (!mDragging) {
			animateTo(mKeepHeaderWhenRefresh ? getHeaderHeight() : 0, mDurationToClose);
		}
		if (mPtrHandler != null) {
			// The status is already LOADING when the handler runs, so the handler may call
			// refreshComplete at once.
			mPtrHandler.onRefreshBegin(this);
		}
	}

	/**
	 * Ends the refresh: the header shows that it is done and closes.
	 */
	public void refreshComplete() {
		if (mStatus == STATUS_LOADING) {
			setStatus(STATUS_COMPLETE);
		}
		// If the header is already closed, COMPLETE is passed through on the way to INIT so the
		// hook still sees it. While a finger holds the header, closing waits for the release,
		// which uses the longer duration because the status is COMPLETE.
		if (mCurrentPos == 0) {
			setStatus(STATUS_INIT);
		} else if (!mDragging) {
			animateTo(0, mDurationToCloseHeader);
		}
	}

	private void setStatus(int status) {
		if (mStatus != status) {
			mStatus = status;
			onHeaderStateChange();
		}
	}

	private void movePos(int pos) {
		pos = Math.max(0, pos);
		if (pos == mCurrentPos) {
			return;
		}
		boolean wasOver = isOverThreshold();
		int offset = pos - mCurrentPos;
		mCurrentPos = pos;
		mHeader.offsetTopAndBottom(offset);
		mContent.offsetTopAndBottom(offset);
		invalidate();
		// LOADING is left alone at 0. Only INIT and PREPARE or COMPLETE switch on leaving or
		// reaching 0; otherwise a crossing of the threshold is reported on its own.
		if (mStatus == STATUS_INIT && pos > 0) {
			setStatus(STATUS_PREPARE);
		} else if ((mStatus == STATUS_PREPARE || mStatus == STATUS_COMPLETE) && pos == 0) {
			setStatus(STATUS_INIT);
		} else if (wasOver != isOverThreshold()) {
			onHeaderStateChange();
		}
	}

	private void animateTo(int to, int duration) {
		stopAnimation();
		if (to == mCurrentPos) {
			return;
		}
		mAnimator = ValueAnimator.ofInt(mCurrentPos, to);
		mAnimator.setDuration(Math.max(0, duration));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				movePos((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}
}
