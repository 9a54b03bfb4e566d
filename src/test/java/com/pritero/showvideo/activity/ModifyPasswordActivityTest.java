/*
 * Tests the change-password screen with the AccountTests helpers. setUp starts from a fresh state,
 * registers a new account, logs it in and opens the screen before each test; submit fills old, new
 * and repeated password in that order and taps OK. The server is then asked directly which
 * password logs in.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.RqLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change password; the new one is the one that logs in next. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
	private String id;
	private ModifyPasswordActivity a;

	@Before
	public void setUp() throws Exception {
		fresh();
		id = register();
		login(id);
		a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
	}

	/**
	 * Each call overwrites all three fields, so earlier input never leaks into the next check.
	 */
	private void submit(String old, String pwd, String again) {
		type(a, R.id.oldpassword_editText, old);
		type(a, R.id.newspassword_editText, pwd);
		type(a, R.id.renewspassword_editText, again);
		click(a, R.id.ok_btn);
	}

	@Test
	public void changesPassword() throws Exception {
		// Mismatched repeats are caught locally with a toast.
		submit(PWD, "new789", "new788");
		assertEquals(a.getString(R.string.system_setting_res_passworddiffence), toast());
		submit(PWD, "new789", "new789");
		until(a::isFinishing);
		assertEquals("new789", DB_CommonData.getLoginInfo(a).password);
		// RqLogic.sendLogin returns "login_ok" for the new password and the wrong-password text
		// for the old one, so the change reached the server.
		assertEquals("login_ok", RqLogic.getInstance().sendLogin(a, id, "new789"));
		assertEquals(a.getString(R.string.error_pwd), RqLogic.getInstance().sendLogin(a, id, PWD));
	}

	@Test
	public void fieldChecks() throws Exception {
		submit("", "new789", "new789");
		assertEquals(a.getString(R.string.system_setting_res_oldpassword), toast());
		submit(PWD, "", "new789");
		assertEquals(a.getString(R.string.system_setting_res_newpassword), toast());
		submit(PWD, "new789", "");
		assertEquals(a.getString(R.string.system_setting_res_renewpassword), toast());
		// Five characters fall below the six-character minimum.
		submit(PWD, "new78", "new78");
		assertEquals(a.getString(R.string.system_setting_res_newpassword_moresix), toast());
		// A wrong old password passes the local checks, so only the server reply rejects it and
		// the screen stays open.
		submit("wrong1", "new789", "new789");
		until(() -> "原密码错误".equals(toast()));
		assertFalse(a.isFinishing());
	}
}
