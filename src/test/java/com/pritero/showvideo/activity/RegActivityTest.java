/*
 * Tests registration with the AccountTests helpers: the agreement link, a full register-and-login,
 * and the validation in checkRegSubmit. setUp clears state with fresh and opens a new RegActivity
 * before each test. A registered user must end up stored locally and logged in over XMPP.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioButton;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register, with the user agreement page. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
	private RegActivity a;

	@Before
	public void setUp() {
		fresh();
		a = Robolectric.buildActivity(RegActivity.class).setup().get();
	}

	@Test
	public void registersAndLogsIn() throws Exception {
		click(a, R.id.reg_article);
		// next builds the started page, whose "url" extra must be the user protocol page.
		assertEquals(ConstantUtil.PAGE_USERPROTOCOL, next(UyiWebPageActivity.class).getIntent().getStringExtra("url"));
		// The remainder gives a nickname of up to nine characters that differs per run.
		String name = "r" + System.nanoTime() % 100000000L;
		type(a, R.id.reg_nickname, name);
		type(a, R.id.reg_password, PWD);
		click(a, R.id.reg_submit);
		// With no sex chosen the submit is refused with a toast.
		assertEquals(a.getString(R.string.reg_check_sex_empty), toast());
		((RadioButton) a.findViewById(R.id.btn_sex_girl)).setChecked(true);
		click(a, R.id.reg_submit);
		until(a::isFinishing);
		assertEquals(a.getString(R.string.reg_reg_success), toast());
		LoginEntity e = DB_CommonData.getLoginInfo(a);
		assertEquals(name, e.username);
		// Choosing the girl button stores sex as "1".
		assertEquals("1", e.sex);
		// The XMPP user is the new userid followed by "@" and a domain.
		assertTrue(XmppManager.getInstance().getConnection().getUser().startsWith(e.userid + "@"));
	}

	@Test
	public void volumeKeyLeavesTheAgreementOpen() {
		click(a, R.id.reg_article);
		UyiWebPageActivity web = next(UyiWebPageActivity.class);
		// A volume-up key press must not close the agreement page.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(web.isFinishing());
	}

	@Test
	public void checkRegSubmitRules() {
		type(a, R.id.reg_nickname, "a");
		// A one-character nickname fails first.
		assertFalse(a.checkRegSubmit());
		assertEquals(a.getString(R.string.userinfo_res_nickname_moretwo), toast());
		type(a, R.id.reg_nickname, "ab");
		// Five characters are too short and underscores are refused, each with its own toast.
		type(a, R.id.reg_password, "abc12");
		assertFalse(a.checkRegSubmit());
		assertEquals(a.getString(R.string.reg_check_pwd_exceedlength), toast());
		type(a, R.id.reg_password, "abc_123");
		assertFalse(a.checkRegSubmit());
		assertEquals(a.getString(R.string.reg_check_pwd), toast());
		type(a, R.id.reg_password, " abc123 ");
		((RadioButton) a.findViewById(R.id.btn_sex_boy)).setChecked(true);
		// Spaces around " abc123 " do not make the check fail.
		assertTrue(a.checkRegSubmit());
		// Angle brackets in the nickname fail even after valid input passed.
		type(a, R.id.reg_nickname, "ab<>");
		assertFalse(a.checkRegSubmit());
		assertEquals(a.getString(R.string.reg_check_nickname_special), toast());
	}
}
