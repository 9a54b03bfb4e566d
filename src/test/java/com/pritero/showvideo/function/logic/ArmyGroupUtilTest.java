/*
 * Checks the static thresholds and the rendered stars and badges of ArmyGroupUtil, run under
 * Robolectric so the R.drawable ids used in the expected strings resolve. Each call takes a
 * numeric string and is compared with an exact result.
 */
package com.pritero.showvideo.function.logic;

import static org.junit.Assert.assertEquals;

import com.huabo.video.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The army value thresholds and badges that the group screens show. */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupUtilTest {

	@Test
	public void nextTotalValueStepsAndWrapsAtTheTop() {
		// Input that does not parse gives the first step, 1000000, and the top value 1000000000
		// wraps back to that same first step.
		assertEquals(1000000L, (long) ArmyGroupUtil.getNextAGTotalValue("abc"));
		// 5000000 moves up to 9000000, while 9000000 itself moves on to 27000000, so a value equal
		// to a threshold counts as already reached.
		assertEquals(9000000L, (long) ArmyGroupUtil.getNextAGTotalValue("5000000"));
		assertEquals(27000000L, (long) ArmyGroupUtil.getNextAGTotalValue("9000000"));
		assertEquals(1000000L, (long) ArmyGroupUtil.getNextAGTotalValue("1000000000"));
	}

	@Test
	public void nextPersonalValueKeepsTheValueAboveTheLastBand() {
		// 999 goes to 1000 but 1000 goes to 10000; past the last band, 20000000 comes back
		// unchanged.
		assertEquals(1000L, (long) ArmyGroupUtil.getNextAGValue("999"));
		assertEquals(10000L, (long) ArmyGroupUtil.getNextAGValue("1000"));
		assertEquals(20000000L, (long) ArmyGroupUtil.getNextAGValue("20000000"));
	}

	@Test
	public void starsAndBadges() {
		ArmyGroupUtil u = ArmyGroupUtil.getInstance();
		String solid = "<font color='#ffd400'>★</font>";
		// Below 1000 the result is one hollow star; 250000 gives two solid stars followed by one
		// hollow one.
		assertEquals("<font color='#ffd400'>☆</font>", u.getAGPersonalValue2Str("999"));
		assertEquals(solid + solid + "<font color='#ffd400'>☆</font>", u.getAGPersonalValue2Str("250000"));
		// The first argument picks the picture family and the second the level, so ("2","3") gives
		// navyarmy03 and ("9","10") gives landarmy10; level 11 yields an empty string.
		assertEquals("<img src='" + R.drawable.navyarmy03 + "'/>", u.getAGLevelType("2", "3"));
		assertEquals("<img src='" + R.drawable.landarmy10 + "'/>", u.getAGLevelType("9", "10"));
		assertEquals("", u.getAGLevelType("1", "11"));
	}
}
