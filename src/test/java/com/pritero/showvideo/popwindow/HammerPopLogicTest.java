/*
 * Checks the HammerPopLogic pop-up: the animation is running after showPopupWindow, and once the
 * main looper's clock has advanced five seconds the callback has been called with ok true and the
 * animation is over. Also checks how UyiBalloonLogic.getPBalloonSourceId maps a level string to a
 * POPULARBALLOON entry.
 */
package com.pritero.showvideo.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.callback.UyiCommonCallBack;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hammer that strikes an egg, and the balloon picture of a level. */
@RunWith(RobolectricTestRunner.class)
public class HammerPopLogicTest {
	@Test
	public void hammerPlaysOnceThenReports() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] done = { false };
		HammerPopLogic hammer = HammerPopLogic.getInstance(a);
		hammer.showPopupWindow(10, 10, "1", new UyiCommonCallBack() {
			public void commonCallback(boolean ok, String a, String b) {
				done[0] = ok;
			}
		});
		assertTrue(hammer.isAnimationDrawable());
		// idleFor moves the looper's clock forward, so delayed posts run without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(done[0]);
		assertFalse(hammer.isAnimationDrawable());
	}

	@Test
	public void balloonPictureFollowsTheLevelUpToTen() {
		// An empty or non-numeric level gives entry 0, level 3 gives entry 3, and 12 is capped at
		// entry 9.
		assertEquals(UyiBalloonLogic.POPULARBALLOON[0], UyiBalloonLogic.getPBalloonSourceId(""));
		assertEquals(UyiBalloonLogic.POPULARBALLOON[0], UyiBalloonLogic.getPBalloonSourceId("x"));
		assertEquals(UyiBalloonLogic.POPULARBALLOON[3], UyiBalloonLogic.getPBalloonSourceId("3"));
		assertEquals(UyiBalloonLogic.POPULARBALLOON[9], UyiBalloonLogic.getPBalloonSourceId("12"));
	}
}
