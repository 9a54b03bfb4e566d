/*
 * Drives UyiSmsCodeActivity through UyiCheckPhoneActivity. One test binds a phone and then unbinds
 * it from the bound-phone screen. The other finds a password and lands on the reset screen.
 * AccountTests supplies registration, phone numbers, SMS codes by type and the until polling, and
 * fresh runs before each test.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.util.DB_CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS-code screen from its two callers: bind (type 1), unbind (3) and find password (2). */
@RunWith(RobolectricTestRunner.class)
public class UyiSmsCodeActivityTest {

	@Before
	public void setUp() {
		fresh();
	}

	/**
	 * The SMS screen is started only after a response, so this waits until some activity start is
	 * queued before next checks its class.
	 */
	private static UyiSmsCodeActivity nextSmsCode() throws Exception {
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(UyiSmsCodeActivity.class);
	}

	@Test
	public void bindsThenUnbinds() throws Exception {
		login(register());
		String phone = newPhone();
		UyiCheckPhoneActivity check = Robolectric.buildActivity(UyiCheckPhoneActivity.class).setup().get();
		type(check, R.id.phonenumber_edittext, phone);
		click(check, R.id.nextstep_btn);
		UyiSmsCodeActivity s = nextSmsCode();
		// A wrong code raises the error toast and leaves the screen ready for a second try.
		type(s, R.id.verificationcode_edittext, "x");
		click(s, R.id.submit_btn);
		until(() -> "验证码错误".equals(toast()));
		type(s, R.id.verificationcode_edittext, smsCode(phone, "1"));
		click(s, R.id.submit_btn);
		until(s::isFinishing);
		assertEquals(phone, DB_CommonData.getLoginInfo(s).isbangemail);
		// Feeds the SMS screen's result code back to the check screen, which must then finish as
		// well.
		shadowOf(check).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), null);
		assertTrue(check.isFinishing());

		// Builds the bound-phone screen directly, with the phone as its extra, instead of reaching
		// it from the check screen.
		Intent bound = new Intent().putExtra("phonenumber", phone);
		UyiBindingPhoneSuccessActivity b = Robolectric.buildActivity(UyiBindingPhoneSuccessActivity.class, bound).setup().get();
		click(b, R.id.removebinding_btn);
		s = nextSmsCode();
		type(s, R.id.verificationcode_edittext, smsCode(phone, "3"));
		click(s, R.id.submit_btn);
		until(s::isFinishing);
		assertEquals("", DB_CommonData.getLoginInfo(s).isbangemail);
	}

	@Test
	public void findPasswordGoesToReset() throws Exception {
		String id = register();
		String phone = newPhone();
		bindPhone(id, phone);
		// Type "2" puts the check screen in find-password mode, so a code of type 2 is the one
		// sent.
		Intent find = new Intent().putExtra("type", "2");
		UyiCheckPhoneActivity check = Robolectric.buildActivity(UyiCheckPhoneActivity.class, find).setup().get();
		type(check, R.id.phonenumber_edittext, phone);
		click(check, R.id.nextstep_btn);
		UyiSmsCodeActivity s = nextSmsCode();
		type(s, R.id.verificationcode_edittext, smsCode(phone, "2"));
		click(s, R.id.submit_btn);
		until(s::isFinishing);
		Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UyiResetPassWordActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals(id, reset.getStringExtra("userid"));
		// The reset intent must carry the user id, the phone and the code. Joining phone and code
		// with an underscore checks both in one assert.
		assertEquals(phone + "_" + smsCode(phone, "2"), reset.getStringExtra("phonenumber") + "_" + reset.getStringExtra("smscode"));
	}
}
