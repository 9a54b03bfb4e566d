/*
 * Pull-to-refresh container: a header view is laid out just above the top edge, and the children
 * move down as the user drags. Each touch goes through dispatchTouchEvent into a GestureDetector,
 * whose onScroll shifts every child by the drag distance divided by 2.2 and chooses between the
 * moving and over states. On release, the over state starts a refresh, which holds the header open
 * and calls the listener. The moving state snaps the children back instead. refreshFinish records
 * the update time and returns the view to its initial state. onLayout stores each child's resting
 * bounds in its tag, and moveView offsets the children from those bounds.
 */
package com.pritero.showvideo.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huabo.video.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullRefreshView extends FrameLayout implements GestureDetector.OnGestureListener {
	private static final String TAG = "PullRefreshView";
	/**
	 * The state is state_nosetting only until the constructor sets state_init.
	 */
	private static final int state_nosetting = 0;
	private static final int state_over = 1;
	private static final int state_moving = 2;
	private static final int state_init = 3;
	private static final int state_refreshing = 4;
	/**
	 * These labels are static, so they are shared by every instance and reloaded by each
	 * constructor.
	 */
	private static String sStringDrag;
	private static String sStringRelease;
	private static String sStringLoading;
	private static String sStringUpdate;

	//移动方向controls
	private static final byte orientation_horizontal = 1;
	private static final byte orientation_vertical = 2;
	/**
	 * Set from the first scroll of a gesture and kept for the rest of that gesture.
	 */
	private byte orientation;

	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private RotateAnimation mFlipAnimation;

	private TextView mRefreshText;
	private TextView mRefreshTime;
	/**
	 * Header height, known only after onLayout. Until then it is 0.
	 */
	private int mFreshViewH;
	private long mLastUpdateTime = 0;

	private View mFreshView;
	private OnPullRefreshViewListener mListener;
	private RotateAnimation mReverseFlipAnimation;
	private AdapterView<?> mAdapterView;
	private GestureDetector mGestureDetector;
	private float downX, downY;
	/**
	 * startY is the raw Y of ACTION_DOWN, from which the pull is measured. moveDis is the current
	 * offset, which onLayout also applies, so a relayout keeps the pulled position.
	 */
	private int startY, moveDis;
	boolean isMoveing = false;
	int isDestroyClick = 0;
	private int state = state_nosetting;

	/**
	 * The order matters: the labels must load before setState writes the drag text, and the header
	 * views and animations must exist before setState uses them.
	 */
	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStringInfo();
		this.mGestureDetector = new GestureDetector(getContext(), (android.view.GestureDetector.OnGestureListener) this);
		addFreshView();
		initAnimation();
		setState(state_init);
	}

	/**
	 * Drops the list, header, detector, listener and flip animation. The other header views and
	 * the reverse animation stay set.
	 */
	public void destroy() {
		mAdapterView = null;
		mFlipAnimation = null;
		mFreshView = null;
		mGestureDetector = null;
		mListener = null;
	}

	private void setStringInfo() {
		sStringDrag = getContext().getString(R.string.kryptanium_pull_refresh_pullrefresh);
		sStringRelease = getContext().getString(R.string.kryptanium_pull_refresh_loosenfresh);
		sStringLoading = getContext().getString(R.string.kryptanium_pull_refresh_loading);
		sStringUpdate = getContext().getString(R.string.kryptanium_pull_refresh_updateat);
	}

	private void addFreshView() {
		View mOverView = inflate(getContext(), R.layout.kryptanium_pull_refreshview_head, null);
		mFreshView = mOverView;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mOverView, params);

		mRefreshViewImage = (ImageView) mOverView.findViewById(R.id.kryptanium_pull_refreshview_image);
		mRefreshViewProgress = (ProgressBar) mOverView.findViewById(R.id.kryptanium_pull_refreshview_progress);
		mRefreshText = (TextView) mOverView.findViewById(R.id.kryptanium_pull_refreshview_text);
		mRefreshTime = (TextView) mOverView.findViewById(R.id.kryptanium_pull_refreshview_time);
	}

	//使用事件分发
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isMoveing = true;
			isDestroyClick = 0;
			startY = (int) ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			isMoveing = false;
			if (state == state_over) {
				startRefresh();
			} else if (state == state_moving) {
				releaseView();
			}
		}
		// Every event still reaches the children. When onScroll consumed the event, it is first
		// turned into ACTION_CANCEL, so the list drops its own scroll or press.
		boolean bool = mGestureDetector.onTouchEvent(ev);
		if (bool) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * @return true 处理事件
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A refresh in progress blocks new pulls.
		if (state != state_refreshing) {
			//判断移动方向
			if (Math.abs(e1.getRawX() - downX) > 0.0000001) {
				downX = e1.getRawX();
				float disx = e2.getRawX() - e1.getRawX();
				float disy = e2.getRawY() - e1.getRawY();
				if (Math.abs(disy) >= Math.abs(disx)) {
					orientation = orientation_vertical;
				} else {
					orientation = orientation_horizontal;
				}
			}
			//垂直方向下拉
			if (orientation != orientation_horizontal && (mAdapterView == null || mAdapterView.getChildAt(0) == null || (mAdapterView.getFirstVisiblePosition() == 0 && (mAdapterView.getFirstVisiblePosition() != 0 || mAdapterView.getChildAt(0) == null || mAdapterView.getChildAt(0).getTop() >= 0) && (mAdapterView.getTop() > 0 || !(distanceY > 0))))) {
				//下滑距离 = 移动距离/2.2
				int dis = (int) ((e2.getRawY() - startY) / 2.2);
				// The pull is allowed only when the list is missing or empty, or is showing its
				// first item with its top at or below the edge. In that case it also needs the
				// list to sit below the top, or distanceY not to be positive (that is, the finger
				// is not moving up). For example, a finger 110 px below startY gives dis 50.
				moveView(dis);
				// The header rests at minus its height, so its top passes 0 only when dis is
				// greater than that height. For example, with a height of 100, dis 101 gives over
				// and dis 100 gives moving.
				if (mFreshView != null && mFreshView.getTop() > 0) {
					setState(state_over);
				} else {
					setState(state_moving);
				}
				return true;
			} else {
				return false;
			}
		}
		return false;
	}


	/**
	 * Ignores the given left and top. The header goes at minus its height and every other child at
	 * 0, all shifted by moveDis. The tag keeps the unshifted bounds. If there is more than one
	 * AdapterView child, the last one becomes mAdapterView.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int len = getChildCount();
		l = 0;
		for (int i = 0; i < len; i++) {
			View view = getChildAt(i);
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			t = 0;
			if (mFreshView != null && mFreshView == view) {
				mFreshViewH = h;
				t = -h;
			} else if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
			view.layout(l, moveDis + t, l + w, moveDis + t + h);
			view.setTag(new Lrtb(l, l + w, t, t + h));
		}
	}

	/**
	 * Over and moving run the arrow flip only on a change from the other state, so repeated
	 * onScroll calls do not restart the animation. state is written last because the cases compare
	 * against the old state.
	 */
	private void setState(int _state) {
		switch (_state) {
			case state_init:
				this.moveDis = 0;
				mRefreshViewImage.setImageResource(R.drawable.kryptanium_pull_refreshview_arrow);
				mRefreshViewImage.setVisibility(View.VISIBLE);
				mRefreshViewProgress.setVisibility(View.INVISIBLE);
				setRefreshText(sStringDrag);
				break;
			case state_over:
				if (state == state_moving) {
					mRefreshViewImage.setVisibility(View.VISIBLE);
					mRefreshViewProgress.setVisibility(View.INVISIBLE);
					mRefreshViewImage.clearAnimation();
					mRefreshViewImage.startAnimation(mFlipAnimation);
					setRefreshText(sStringRelease);
				}
				break;
			case state_moving:
				if (state == state_over) {
					mRefreshViewImage.setVisibility(View.VISIBLE);
					mRefreshViewProgress.setVisibility(View.INVISIBLE);
					mRefreshViewImage.clearAnimation();
					mRefreshViewImage.startAnimation(mReverseFlipAnimation);
					setRefreshText(sStringDrag);
				}
				break;
			case state_refreshing:
				mRefreshViewProgress.setVisibility(View.VISIBLE);
				mRefreshViewImage.clearAnimation();
				mRefreshViewImage.setVisibility(View.INVISIBLE);
				setRefreshText(sStringLoading);
				break;
		}
		this.state = _state;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	//释放
	private void releaseView() {
		// Resetting moveDis in setState and then moving to 0 puts every child back at its resting
		// bounds.
		setState(state_init);
		moveView(0);
	}

	//下拉放开后动作
	private void startRefresh() {
		setState(state_refreshing);
		moveView(mFreshViewH);
		if (mListener != null) {
			mListener.onRefresh();
		} else {
			refreshFinish(false, System.currentTimeMillis(), "");
		}
	}

	/**
	 * 手动刷新
	 */
	public void manualreFresh() {
		startRefresh();
	}

	/**
	 * Offsets each child from the bounds stored in its tag. A child without a tag is offset from
	 * its current bounds instead.
	 */
	private void moveView(int dis) {
		this.moveDis = dis;
		int len = getChildCount();
		for (int i = 0; i < len; i++) {
			View view = getChildAt(i);
			Lrtb rect = (Lrtb) view.getTag();
			if (view.getTag() == null) {
				Lrtb e = new Lrtb(view.getLeft(), view.getLeft() + view.getWidth(), view.getTop(), view.getTop() + view.getHeight());
				view.layout(e.l, e.t + dis, e.r, e.b + dis);
			} else {
				view.layout(rect.l, rect.t + dis, rect.r, rect.b + dis);
			}
		}
		invalidate();
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Linear 150 ms turns around the arrow's centre. Fill-after keeps the arrow in its end
	 * position between flips.
	 */
	private void initAnimation() {
		mFlipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(150);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(150);
		mReverseFlipAnimation.setFillAfter(true);
	}

	private void setRefreshText(String text) {
		mRefreshText.setText(text);
	}

	/**
	 * 结束下拉刷新
	 *
	 * @param isSuccess    是否成功
	 * @param updateTime   最后更新时间
	 * @param message      失败时的提示语息
	 */
	public void refreshFinish(boolean isSuccess, long updateTime, String message) {
		// The time is always recorded. The view is released only when a pull or refresh is under
		// way, so in the initial state only the label changes.
		setLastUpdateTime(updateTime);
		if (state != state_nosetting && state != state_init) {
			this.releaseView();
		}
	}

	public void refreshFinish() {
		this.refreshFinish(true, System.currentTimeMillis(), null);
	}

	public void setOnPullRefreshViewListener(OnPullRefreshViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * A value of 0 clears the label. Any other value is shown as the update prefix followed by
	 * month-day hour:minute in the default time zone.
	 */
	public void setLastUpdateTime(long lastUpdateTime) {
		this.mLastUpdateTime = lastUpdateTime;
		if (mLastUpdateTime == 0) {
			mRefreshTime.setText("");
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
			String s = sf.format(new Date(mLastUpdateTime));
			mRefreshTime.setText(sStringUpdate + s);
		}
		mRefreshTime.invalidate();
	}

	/**
	 * @ClassName: OnPullRefreshViewListener
	 * @Description: header头下拉刷新监听
	 */
	public interface OnPullRefreshViewListener {
		public void onRefresh();
	}


	/**
	 * Resting bounds of a child. Note the constructor order is left, right, top, bottom.
	 */
	class Lrtb {
		int l, r, t, b;

		Lrtb(int l, int r, int t, int b) {
			this.l = l;
			this.r = r;
			this.t = t;
			this.b = b;
		}
	}

}
