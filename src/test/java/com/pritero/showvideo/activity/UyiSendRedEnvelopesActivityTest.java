/*
 * Opens the red-envelope screen for a room made for a new user while logged in as RICH. Four
 * invalid amount and count pairs are checked against their toast strings. Then 2000 split over 20
 * is sent, and the screen must finish with result code 10006 and totalCoin "2000". reset() in
 * setUp clears the RoomFeatures state first.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The red envelope screen's amount rules, then a valid envelope handed back to the room. */
@RunWith(RobolectricTestRunner.class)
public class UyiSendRedEnvelopesActivityTest {
	@Before
	public void setUp() {
		reset();
	}

	@Test
	public void amountRulesThenEnvelopeReturnedToTheRoom() throws Exception {
		com.pritero.showvideo.http.entity.ChatroomRsEntity room = room(newUser());
		login(RICH, RICH_PW);
		UyiSendRedEnvelopesActivity a = Robolectric.buildActivity(UyiSendRedEnvelopesActivity.class,
				new Intent().putExtra("chatroomRs", room)).setup().get();
		// Each row holds an amount, a count and the name of the expected string resource, which
		// getIdentifier looks up. The last row keeps the amount 2000 but leaves the count empty.
		String[][] cases = { { "2550", "20", "userinfo_res_inputnumberhundred" },
				{ "1900", "20", "userinfo_res_inputnumberhundred1" },
				{ "9000", "100", "userinfo_res_inputnumberhundred2" },
				{ "2000", "", "userinfo_res_sendredenvelopes_inputcount" } };
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.totalmenoy_edittext)).setText(c[0]);
			((TextView) a.findViewById(R.id.count_textview)).setText(c[1]);
			a.findViewById(R.id.sendredenvelopes_btn).performClick();
			assertEquals(a.getString(a.getResources().getIdentifier(c[2], "string", a.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		((TextView) a.findViewById(R.id.count_textview)).setText("20");
		a.findViewById(R.id.sendredenvelopes_btn).performClick();
		until(a::isFinishing);
		assertEquals(10006, shadowOf(a).getResultCode());
		assertEquals("2000", shadowOf(a).getResultIntent().getStringExtra("totalCoin"));
	}
}
