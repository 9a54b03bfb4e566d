/*
 * Checks the three results of RqLogic.sendLogin for an account registered through AccountTests:
 * "login_ok" for the right password, the error_pwd string for a wrong one, and error_network when
 * the xmpp.port system property points at a port where nothing listens.
 */
package com.pritero.showvideo.function.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huabo.video.activity.R;
import com.pritero.showvideo.activity.AccountTests;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** sendLogin's result codes against prosody: log-in, a wrong password, no chat server. */
@RunWith(RobolectricTestRunner.class)
public class RqLogicTest {

	@Test
	public void sendLoginMapsResults() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String id = AccountTests.register();
		RqLogic rq = RqLogic.getInstance();
		assertEquals("login_ok", rq.sendLogin(c, id, AccountTests.PWD));
		assertEquals(c.getString(R.string.error_pwd), rq.sendLogin(c, id, "wrong1"));
		int closed;
		// Binding to port 0 lets the OS pick a free port, and closing the socket at the end of the
		// try leaves that port with no listener.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String port = System.getProperty("xmpp.port");
		System.setProperty("xmpp.port", String.valueOf(closed));
		try {
			assertEquals(c.getString(R.string.error_network), rq.sendLogin(c, id, AccountTests.PWD));
		} finally {
			// The property is restored even when the assertion fails, falling back to 5222 if it
			// was unset, so later tests reach the chat server again.
			System.setProperty("xmpp.port", port == null ? "5222" : port);
		}
	}
}
