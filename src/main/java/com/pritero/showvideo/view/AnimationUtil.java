/*
 * Plays slide-in and slide-out animations on a given view, loading them from the
 * slide_bottom_to_top and slide_top_to_bottom resources. The class listens to its own animations,
 * so a static flag is true while any of them runs. The top-to-bottom slide is skipped while that
 * flag is set; the bottom-to-top slide always starts.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huabo.video.activity.R;

public class AnimationUtil implements Animation.AnimationListener {

	private static AnimationUtil instance;
	private Context context;

	/**
	 * Static, so one flag is shared by every instance: onAnimationStart sets it and onAnimationEnd
	 * clears it.
	 */
	private static boolean isRunAnim = false;

	public AnimationUtil(Context cxt) {
		context = cxt;
	}

	/**
	 * Caches the first instance, so the context given on later calls is ignored.
	 */
	public static AnimationUtil getInstance(Context cxt) {
		if (instance == null) {
			instance = new AnimationUtil(cxt);
		}
		return instance;
	}

	/**
	 * 
	 ************************************ animation ************************************
	 * */
	public void animButtonToTop(View view) {
		Animation mAnimationUp = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_to_top);
		mAnimationUp.setAnimationListener(this);
		view.startAnimation(mAnimationUp);
	}

	public void animTopToButton(View view) {
		// Blocks a new slide-out while any listened animation is running, even a slide-in started
		// on another view.
		if (!isRunAnim) {
			Animation mAnimationUp = AnimationUtils.loadAnimation(context,
					R.anim.slide_top_to_bottom);
			mAnimationUp.setAnimationListener(this);
			view.startAnimation(mAnimationUp);
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		isRunAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		isRunAnim = true;
	}

}
