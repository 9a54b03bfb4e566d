/*
 * Drives the stealth-name screen under Robolectric after a login. A one-letter entry padded with
 * spaces must raise the too-short toast and leave the screen open. A run-unique name must then
 * close the screen and be stored in the login row, with isonstealth set to "0".
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.login;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.util.DB_CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stealth name: a too short name is refused, a good one is kept by the stand-in and stored. */
@RunWith(RobolectricTestRunner.class)
public class SetStealthNameActivityTest {

	@Test
	public void stealthNameIsCheckedSentAndStored() throws Exception {
		login();
		final SetStealthNameActivity screen = Robolectric.buildActivity(SetStealthNameActivity.class).setup().get();
		EditText input = screen.findViewById(R.id.login_username);
		// A single letter with spaces around it must still be refused, so padding cannot get a
		// name past the length check.
		input.setText(" a ");
		screen.findViewById(R.id.ok_textview).performClick();
		assertEquals(screen.getString(R.string.userinfo_res_nickname_moretwo), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// The nanoTime remainder keeps the name distinct between runs, e.g. 123456789012 % 100000
		// gives 89012, so a name stored by an earlier run cannot make the final assertion pass.
		String name = "隐" + System.nanoTime() % 100000L;
		input.setText(name);
		screen.findViewById(R.id.ok_textview).performClick();
		// Saving finishes asynchronously, so the test polls until the screen finishes before it
		// reads the database.
		waitUntil(screen::isFinishing);
		assertEquals(name, DB_CommonData.getLoginInfo(screen).stealthname);
		assertEquals("0", DB_CommonData.getLoginInfo(screen).isonstealth);
	}
}
