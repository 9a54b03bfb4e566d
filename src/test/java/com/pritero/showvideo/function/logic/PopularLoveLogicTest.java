/*
 * Drives PopularLoveLogic in a room whose anchor is a freshly registered user, using the static
 * RoomFeatures helpers (reset, newUser, host, room, until, send). After sendPopularLove and
 * setBalloonInfo the heart holds three balloons; a tap spends one, the callback receives the count
 * sent, and the anchor's popularity is read back with request 10097.
 */
package com.pritero.showvideo.function.logic;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.chatroom.RoomFeatures;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A balloon of the room's popular love given to the anchor, which raises his popularity. */
@RunWith(RobolectricTestRunner.class)
public class PopularLoveLogicTest {
	@Before
	public void setUp() {
		// Runs before every test, because all tests in this class share the static RoomFeatures
		// helpers.
		reset();
	}

	@Test
	public void fullHeartGivesABalloonToTheAnchor() throws Exception {
		LoginEntity anchor = newUser();
		newUser();
		Activity a = host();
		PopularLoveLogic love = PopularLoveLogic.getInstance(a, room(anchor));
		love.sendPopularLove();
		// After this call the current balloon count is 3, which the loop below waits for before it
		// taps.
		love.setBalloonInfo(3, 19, 20, 0);
		final String[] sent = new String[1];
		final PopularLovelCallBack callback = new PopularLovelCallBack() {
			public void updateExperienceLevel(int value, String levelValue) {
			}

			public void sendPopularLoveMessage(String count) {
				sent[0] = count;
			}
		};
		// a tap counts once the heart shows full
		until(() -> {
			// The tap is retried on each pass while the count is still 3, and the wait ends once
			// it reads 2, meaning exactly one balloon was spent.
			if (love.getCurrentBalloonCount() == 3) love.onclickPopulerLoveLayout(callback, 0f, 0f, 1);
			return love.getCurrentBalloonCount() == 2;
		});
		// The animation is shut down first, and only then does the test wait for the message
		// callback.
		love.shutdownAnim();
		until(() -> sent[0] != null);
		assertEquals("1", sent[0]);
		GetUserInfoRq rq = new GetUserInfoRq();
		rq.userid = anchor.userid;
		rq.friendid = "-1";
		// The fresh anchor's popularity reads "1" after the single balloon.
		assertEquals("1", RoomFeatures.<GetUserInfoRs>send(10097, rq).list.get(0).userpopular);
	}
}
