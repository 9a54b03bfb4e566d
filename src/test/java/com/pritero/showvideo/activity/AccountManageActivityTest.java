/*
 * Adds a second account and then switches to it through the account screens, with a fresh
 * registered user stored as logged in. Every wait goes through the shared until loop of
 * AccountTests. The test checks the list's row count and each toast, and at the end both the
 * stored login and the live XMPP connection's user.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Add a stored account, then switch to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

	@Test
	public void addsAndSwitchesAccount() throws Exception {
		// The stored login and accounts are cleared first, so the list can hold only the user that
		// the next line stores.
		fresh();
		login(register());
		String other = register();
		ActivityController<AccountManageActivity> c = Robolectric.buildActivity(AccountManageActivity.class).setup();
		ViewGroup rows = (ViewGroup) c.get().findViewById(R.id.accountinfo_layout);
		until(() -> rows.getChildCount() == 1);
		click(c.get(), R.id.addaccount_layout);
		AddAccountAcitivity a = next(AddAccountAcitivity.class);
		type(a, R.id.login_userid, other);
		click(a, R.id.addaccount_btn);
		// The first submit carries an id but no password, so the screen refuses it with the
		// empty-password toast.
		assertEquals(a.getString(R.string.login_res_error_password_empty), toast());
		type(a, R.id.login_password, PWD);
		click(a, R.id.addaccount_btn);
		until(a::isFinishing);
		assertEquals(a.getString(R.string.userinfo_res_addsuccess), toast());
		// Pausing and resuming the account screen is expected to rebuild its list, so the added
		// account appears as a second row.
		c.pause().resume();
		until(() -> rows.getChildCount() == 2);
		rows.getChildAt(1).performClick();
		until(() -> c.get().getString(R.string.userinfo_res_accountchangesuccess).equals(toast()));
		// The switch shows in the stored login and in the XMPP user, whose local part before "@"
		// is the user id.
		assertEquals(other, DB_CommonData.getLoginInfo(a).userid);
		assertEquals(other, XmppManager.getInstance().getConnection().getUser().split("@")[0]);
	}
}
