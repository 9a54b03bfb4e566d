/*
 * Plays a one-shot silver or gold hammer frame animation in a small square popup placed at given
 * window coordinates, then reports completion. showPopupWindow stores the position, type and
 * callback, and builds the animated view, which starts the animation and schedules the dismissal.
 * It then shows the popup at the top-left offset. When the summed frame time has passed, a delayed
 * runnable clears the running flag, dismisses and drops the popup, and calls the callback with
 * true.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.refresh.view.DipUtils;

/*****************************************************************
 * @description 锤子帧动画
 */
public class HammerPopLogic {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private UyiCommonCallBack mCallback;
	private AnimationDrawable mAnimationDrawable;
	private int xCoordinate = 0;
	private int yCoordinate = 0;
	/**
	 * Side of the square popup and its image: 72dp, converted to pixels once in the constructor.
	 */
	private int mHight = 0;
	/**
	 * True from the moment the animation view is built until the delayed dismissal runs.
	 */
	private boolean isAnimDrawable = false;
	private String mType = "0";
	/*****************************************************************
	 * "0"银锤
	 * "1"金锤
	 */
	public HammerPopLogic(Activity activity){
		mActivity = activity;
		mHight = DipUtils.dip2px(mActivity, 72);
	}
	public static HammerPopLogic getInstance(Activity activity){
		return new HammerPopLogic(activity);
	}
	public void showPopupWindow(int x,int y,String type,UyiCommonCallBack callback){
		xCoordinate = x;
		yCoordinate = y;
		mCallback = callback;
		mType = type;
		View mView = getHammerAnimView();
		// A popup is created only when none exists; the delayed runnable sets it to null after
		// each animation, so every finished run leads to a new one.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mView,mHight,mHight);
		}
		// Not focusable and not outside-touchable, so the overlay does not take key or touch input
		// from the activity.
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, xCoordinate, yCoordinate);
	}
	/**
	 * 加载帧动画
	 * @return
	 */
	private View getHammerAnimView(){
		isAnimDrawable = true;
		LinearLayout rootLayout = new LinearLayout(mActivity);
		LayoutParams params = new LayoutParams(mHight, mHight);
		rootLayout.setLayoutParams(params);
		ImageView imageView = new ImageView(mActivity);
		imageView.setLayoutParams(params);
		// The type must be "0" (silver) or "1" (gold), because the background is read back below
		// as an AnimationDrawable.
		if ("0".equals(mType)) {
			imageView.setBackgroundResource(R.anim.silverhammer);	
		}else if ("1".equals(mType)) {
			imageView.setBackgroundResource(R.anim.goldhammer);	
		}
		mAnimationDrawable = (AnimationDrawable)imageView.getBackground();
		// The total run time is the sum of the frame durations: frames of 100, 100 and 200 ms give
		// 400 ms, after which the popup closes.
		int duration = 0;
		for(int i =0;i<mAnimationDrawable.getNumberOfFrames();i++){
			duration = duration + mAnimationDrawable.getDuration(i);
		}
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, normally the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isAnimDrawable = false;
				if (mPopupWindow != null ) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				// Reports completion with true and no other data, using whatever callback is
				// stored when the runnable fires.
				mCallback.commonCallback(true, null, null);
			}
		}, duration);
		mAnimationDrawable.start();
		rootLayout.addView(imageView);
		return rootLayout;
	}
	/**
	 * 判断动画是否结束
	 * @return
	 */
	public boolean isAnimationDrawable(){
		return isAnimDrawable;
	}
}
