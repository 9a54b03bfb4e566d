/*
 * Checks PtrClassicFrameLayout's pull threshold: with resistance 2 and ratio 1.5, a release must
 * come after more finger travel than header height × 1.5 × 2 before a refresh starts. pull sends a
 * down, two moves and an up through dispatchTouchEvent. The test idles the main looper after each
 * pull and after refreshComplete so the header's motion ends before content positions are read.
 */
package com.pritero.showvideo.cube.views.ptr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull's threshold: header height times the ratio, the finger's way divided by the resistance. */
@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

	/** Drags the frame down by dy pixels and lets go. */
	public static void pull(View frame, int dy) {
		long t = SystemClock.uptimeMillis();
		// Events at 0, 20, 40 and 60 ms: down at y 0, a move to 30, a move to 30 + dy, and the up,
		// for which Math.min repeats the last y.
		int[] ys = { 0, 30, 30 + dy };
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 10, ys[Math.min(i, 2)], 0));
		}
	}

	@Test
	public void onlyAPullPastTheThresholdRefreshesAndCompleteClosesTheHeader() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] refreshes = new int[1];
		PtrClassicFrameLayout frame = new PtrClassicFrameLayout(act);
		View content = new View(act);
		frame.addView(content);
		act.setContentView(frame);
		frame.setResistance(2f);
		frame.setRatioOfHeaderHeightToRefresh(1.5f);
		frame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout f) {
				refreshes[0]++;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Child 0's height is the header height that the later check compares with; for example,
		// 100 px gives (int)150 × 2 = 300 px of finger travel.
		int threshold = (int) (frame.getChildAt(0).getHeight() * 1.5f) * 2;

		// 10 px short of the threshold: no refresh, and the content is back at top 0.
		pull(frame, threshold - 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, refreshes[0]);
		assertEquals(0, content.getTop());

		pull(frame, threshold + 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(1, refreshes[0]);
		// While refreshing, the content sits just below the fully shown header.
		assertEquals(frame.getChildAt(0).getHeight(), content.getTop());
		frame.refreshComplete();
		// 1100 ms lets the header finish closing after refreshComplete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(0, content.getTop());
	}
}
