/*
 * Builds a draggable floating view: a square header image with a small hidden dot pinned
 * top-right. Move events shift the window by changing the stored layout params and passing them to
 * the window manager, so setParams must come before any drag. A release near the press point
 * counts as a tap and fires the callback.
 */
package com.pritero.showvideo.chatroom.separate;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;

/**
 * 单独视频的小悬浮窗：房主头像，新消息时右上角显示提示点；可拖动，点一下回到直播间
 */
public class ChatroomWindowView extends FrameLayout {
	/**
	 * Static size shared by all instances, set by the last constructor: 58 dp in pixels, for
	 * example 116 at density 2.
	 */
	public static int mViewWidth;
	public static int mViewHeight;
	private ImageView mHeaderImageview;
	private ImageView mMessageImageView;
	private WindowManager.LayoutParams mParams;
	private WindowManager mWindowManager;
	private UyiCommonCallBack mCallBack;
	private float mDownX, mDownY, mLastX, mLastY;

	public ChatroomWindowView(Context context, UyiCommonCallBack callBack) {
		super(context);
		mCallBack = callBack;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		float density = context.getResources().getDisplayMetrics().density;
		mViewWidth = (int) (58 * density);
		mViewHeight = mViewWidth;
		mHeaderImageview = new ImageView(context);
		mHeaderImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mHeaderImageview.setImageResource(R.drawable.default_showimage);
		addView(mHeaderImageview, new LayoutParams(mViewWidth, mViewHeight));
		mMessageImageView = new ImageView(context);
		mMessageImageView.setImageResource(R.drawable.devotelist_redround_img);
		mMessageImageView.setVisibility(View.GONE);
		int dot = (int) (14 * density);
		addView(mMessageImageView, new LayoutParams(dot, dot, Gravity.RIGHT | Gravity.TOP));
	}

	public ImageView getHeaderImageview() {
		return mHeaderImageview;
	}

	public ImageView getMessageImageView() {
		return mMessageImageView;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getRawX();
			mDownY = mLastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds only the movement since the previous event; resetting the last point below
			// keeps the deltas from piling up.
			mParams.x += (int) (event.getRawX() - mLastX);
			mParams.y += (int) (event.getRawY() - mLastY);
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			mWindowManager.updateViewLayout(this, mParams);
			break;
		case MotionEvent.ACTION_UP:
			// Tap tolerance of 8 dp: at density 2, a release less than 16 px from the press on
			// both axes fires the callback.
			int slop = (int) (8 * getResources().getDisplayMetrics().density);
			if (Math.abs(event.getRawX() - mDownX) < slop && Math.abs(event.getRawY() - mDownY) < slop) {
				mCallBack.commonCallback(true, null, null);
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the move and up events coming after the down.
		return true;
	}
}
