package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.service.AccountManageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: adding a stored account. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountAcitivityTest {

	@Test
	public void addsAccount() throws Exception {
		fresh();
		login(register());
		String other = register();
		AddAccountAcitivity a = Robolectric.buildActivity(AddAccountAcitivity.class).setup().get();
		type(a, R.id.login_userid, other);
		click(a, R.id.addaccount_btn);
		assertEquals(a.getString(R.string.login_res_error_password_empty), toast());
		type(a, R.id.login_password, PWD);
		click(a, R.id.addaccount_btn);
		until(a::isFinishing);
		assertEquals(a.getString(R.string.userinfo_res_addsuccess), toast());
		assertNotNull(new AccountManageService().getAccountManageEntity(other));
	}
}
