/*
 * Pauses image loading while a ListView scrolls or flings, for list screens that extend this
 * class. Subclasses must assign gridView before onResume runs, because onResume builds a
 * PauseOnScrollListener from the inherited mImageLoader and the two pause flags. The flags survive
 * activity recreation through the saved-state bundle.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

@SuppressWarnings("deprecation")
public class AbsListViewBaseActivity extends MyMainAcitvity {

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected ListView gridView;

	/**
	 * By default loading continues during a slow scroll and pauses during a fling; restoring falls
	 * back to these same defaults when a key is absent.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL,
				false);
		pauseOnFling = savedInstanceState
				.getBoolean(STATE_PAUSE_ON_FLING, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	protected View createFooterView() {
		return getLayoutInflater().inflate(
				R.layout.kryptanium_adapterview_footer, null);
	}

	/**
	 * Android calls onRestoreInstanceState before onResume, so a freshly installed listener always
	 * sees the restored flags.
	 */
	private void applyScrollListener() {
		gridView.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
				pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
}
