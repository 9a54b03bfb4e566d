/*
 * Runs two phone flows under Robolectric with the AccountTests helpers. The first binds a phone to
 * a new user, goes from the login screen to the SMS screen and resets the password. The second
 * binds a phone from the status screen and then removes it. smsCode(phone, type) reads codes by
 * type: 1 for binding, 2 for finding a password and 3 for unbinding. Each reply arrives later, so
 * every step that depends on one waits with until.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Forgotten password by SMS code, and binding and unbinding a phone. */
@RunWith(RobolectricTestRunner.class)
public class UyiAddBandingActivityTest {

	@Before
	public void setUp() {
		// fresh() runs before each test so that each test starts from the state AccountTests sets
		// up.
		fresh();
	}

	@Test
	public void resetsForgottenPassword() throws Exception {
		String id = register();
		String phone = newPhone();
		bindPhone(id, phone);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forgotpassword);
		UyiAddBandingActivity a = next(UyiAddBandingActivity.class);
		type(a, R.id.phonenumber_edittext, phone);
		click(a, R.id.time_textview);
		until(() -> smsCode(phone, "2") != null);
		type(a, R.id.verificationcode_edittext, smsCode(phone, "2"));
		// The phone field is changed after the code was sent, yet the reset screen still receives
		// the first phone. The screen therefore keeps the number the code was sent to.
		type(a, R.id.phonenumber_edittext, newPhone());
		click(a, R.id.submit_btn);
		until(a::isFinishing);
		UyiResetPassWordActivity r = next(UyiResetPassWordActivity.class);
		assertEquals(phone, r.getIntent().getStringExtra("phonenumber"));
		// A five-character password raises the length toast and the screen stays open; six
		// characters pass.
		type(r, R.id.password_edittext, "new45");
		click(r, R.id.submit_btn);
		assertEquals(r.getString(R.string.reg_check_pwd_exceedlength), toast());
		type(r, R.id.password_edittext, "new456");
		click(r, R.id.submit_btn);
		until(r::isFinishing);
		assertEquals(r.getString(R.string.system_setting_res_resetpasswordsuccess), toast());
		LoginEntity e = DB_CommonData.getLoginInfo(r);
		assertEquals(id, e.userid);
		assertEquals("new456", e.password);
	}

	@Test
	public void bindsAndUnbindsPhone() throws Exception {
		login(register());
		String phone = newPhone();
		ActivityController<UyiBandingStatusActivity> status = Robolectric.buildActivity(UyiBandingStatusActivity.class).setup();
		click(status.get(), R.id.addbanding_btn);
		UyiAddBandingActivity a = next(UyiAddBandingActivity.class);
		type(a, R.id.phonenumber_edittext, "1380013");
		click(a, R.id.time_textview);
		assertEquals(a.getString(R.string.system_setting_input_errorphonenumber), toast());
		type(a, R.id.phonenumber_edittext, phone);
		click(a, R.id.time_textview);
		until(() -> smsCode(phone, "1") != null);
		type(a, R.id.verificationcode_edittext, smsCode(phone, "1"));
		click(a, R.id.submit_btn);
		until(a::isFinishing);
		// isbangemail holds the bound phone after binding and is empty after unbinding.
		assertEquals(phone, DB_CommonData.getLoginInfo(a).isbangemail);
		// Pausing and resuming makes the status screen reread the stored login and show the bound
		// layout.
		status.pause().resume();
		assertEquals(View.VISIBLE, status.get().findViewById(R.id.banding_layout).getVisibility());

		click(status.get(), R.id.removebinding_btn);
		UyiBandingSmsCodeActivity s = next(UyiBandingSmsCodeActivity.class);
		until(() -> smsCode(phone, "3") != null);
		type(s, R.id.verificationcode_edittext, smsCode(phone, "3"));
		click(s, R.id.submit_btn);
		// Unbinding finishes only after the confirm dialog's positive button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		until(s::isFinishing);
		assertEquals("", DB_CommonData.getLoginInfo(s).isbangemail);
	}
}
