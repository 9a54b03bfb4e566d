/*
 * Gives the pull-to-refresh frame a centred text header and rewrites its text whenever the base
 * class reports a state change. The text is the loading, done, or pull/release hint, followed by
 * the last update time when one is stored. That time is kept in shared preferences under the class
 * name of the related object and is written when the status turns complete.
 */
package com.pritero.showvideo.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.huabo.video.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh frame with a plain text header: the state of the pull and, once a screen has
 * refreshed, the time of its last update.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private static final String PREFS = "cube_ptr_last_update";

	private TextView mHeaderText;
	private String mLastUpdateKey;

	public PtrClassicFrameLayout(Context context) {
		this(context, null);
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderText = new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
				.getDisplayMetrics());
		mHeaderText.setPadding(0, padding, 0, padding);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mHeaderText.setTextColor(Color.DKGRAY);
		setHeaderView(mHeaderText);
		// Sets the first text, since the base class calls this hook only on changes.
		onHeaderStateChange();
	}

	/**
	 * The last-update time is kept per class of the given screen, across runs.
	 */
	public void setLastUpdateTimeRelateObject(Object object) {
		// Screens of the same class share one key; null turns off both saving and showing the
		// time.
		mLastUpdateKey = object == null ? null : object.getClass().getName();
		onHeaderStateChange();
	}

	@Override
	protected void onHeaderStateChange() {
		String status;
		switch (getStatus()) {
		case STATUS_LOADING:
			status = getContext().getString(R.string.cube_ptr_refreshing);
			break;
		case STATUS_COMPLETE:
			// Saved before the read below, so the time just stored shows at once.
			saveLastUpdateTime();
			status = getContext().getString(R.string.cube_ptr_refresh_complete);
			break;
		default:
			// In pull-to-refresh mode the refresh starts at the threshold, so the release hint is
			// given only in the other mode.
			status = getContext().getString(
					isOverThreshold() && !isPullToRefresh() ? R.string.cube_ptr_release_to_refresh
							: R.string.cube_ptr_pull_down);
			break;
		}
		// 0 means nothing has been saved, and then no time line is added.
		long last = mLastUpdateKey == null ? 0 : prefs().getLong(mLastUpdateKey, 0);
		if (last > 0) {
			String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last));
			status = status + "\n" + getContext().getString(R.string.cube_ptr_last_update, time);
		}
		mHeaderText.setText(status);
	}

	private void saveLastUpdateTime() {
		if (mLastUpdateKey != null) {
			prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
		}
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
