/*
 * Drives the login screen: id-and-password login with its input checks, and QQ sign-in, where
 * Tencent.setIdentity sets the identity the QQ step gets. Each test starts from a reset state and
 * a new login screen. signOut clears the identity so a QQ sign-in does not carry into the next
 * test.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with id and password, and QQ sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity a;

	@Before
	public void setUp() {
		fresh();
		a = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void signOut() {
		Tencent.setIdentity(null, null, null);
	}

	@Test
	public void logsInWithIdAndPassword() throws Exception {
		String id = register();
		// With only an id typed, login is refused with the empty-password message.
		type(a, R.id.login_userid, id);
		click(a, R.id.user_login);
		assertEquals(a.getString(R.string.login_res_error_password_empty), toast());
		type(a, R.id.login_password, "wrong1");
		click(a, R.id.user_login);
		// The wrong password is rejected by the server, whose message arrives later, hence the
		// polling.
		until(() -> "密码错误".equals(toast()));
		type(a, R.id.login_password, PWD);
		click(a, R.id.user_login);
		// A successful login finishes the screen.
		until(a::isFinishing);
		LoginEntity e = DB_CommonData.getLoginInfo(a);
		assertEquals(id, e.userid);
		assertEquals(PWD, e.password);
		assertFalse(e.username.isEmpty());
		// Login also signs the chat connection in.
		assertTrue(XmppManager.getInstance().getConnection().isAuthenticated());
	}

	@Test
	public void checkLoginRules() {
		// An empty id fails first.
		assertFalse(a.checkLogin());
		assertEquals(a.getString(R.string.login_res_error_id_empty), toast());
		type(a, R.id.login_userid, "10001");
		// A password with surrounding spaces is refused with the length message.
		type(a, R.id.login_password, " 12345 ");
		assertFalse(a.checkLogin());
		assertEquals(a.getString(R.string.reg_check_pwd_exceedlength), toast());
		// Eleven characters still fail, while ten, below, pass.
		type(a, R.id.login_password, "12345678901");
		assertFalse(a.checkLogin());
		type(a, R.id.login_password, "1234567890");
		assertTrue(a.checkLogin());
	}

	@Test
	public void signsInWithQQ() throws Exception {
		// With no identity set, the QQ step reports the login as cancelled.
		click(a, R.id.qqlogin_layout);
		assertEquals(a.getString(R.string.login_res_cancellogin), toast());
		String openid = "qq" + System.nanoTime();
		// A unique openid, a token and a profile whose nickname becomes the stored username.
		Tencent.setIdentity(openid, "token", new JSONObject().put("nickname", "QQ友").put("gender", "女"));
		click(a, R.id.qqlogin_layout);
		until(a::isFinishing);
		LoginEntity e = DB_CommonData.getLoginInfo(a);
		// The QQ openid is stored as tploginid.
		assertEquals(openid, e.tploginid);
		assertEquals("QQ友", e.username);
		assertTrue(XmppManager.getInstance().getConnection().isAuthenticated());
	}
}
