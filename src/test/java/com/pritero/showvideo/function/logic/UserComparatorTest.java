package com.pritero.showvideo.function.logic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audience's order: this room's guardians by rank, then wealth level, then talent level, all from high to low. */
@RunWith(RobolectricTestRunner.class)
public class UserComparatorTest {

	/** An audience entry: name, userid, talent level, wealth level, identity, image. */
	static String user(String name, int talent, int wealth, String role) {
		return name + "@userid1@userid" + talent + "@userid" + wealth + "@userid" + role + "@userid";
	}

	@Test
	public void guardiansOfThisRoomFirstThenWealthThenTalent() {
		List<String> users = new ArrayList<String>(Arrays.asList(
				user("poor", 9, 1, "1"),
				user("rich", 1, 8, "1"),
				user("richTalented", 5, 8, "1"),
				user("silverHere", 0, 0, "3@xx1100@xx88"),
				user("goldElsewhere", 0, 0, "3@xx1200@xx77"),
				user("goldHere", 0, 2, "3@xx1200@xx88")));
		Collections.sort(users, new UserComparator("88"));
		List<String> names = new ArrayList<String>();
		for (String u : users) {
			names.add(u.split("@userid")[0]);
		}
		assertEquals(Arrays.asList("goldHere", "silverHere", "richTalented", "rich", "poor", "goldElsewhere"), names);
	}
}
