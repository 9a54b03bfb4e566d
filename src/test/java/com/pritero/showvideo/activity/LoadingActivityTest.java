/*
 * Runs the launch screen through to the main screen under a placeholder package signature. It
 * checks the first-run settings, a stored login that still holds or no longer holds, and a
 * black-listed device. setUp resets state and installs the signature. start builds
 * LoadingActivity, advances the main looper by 2000 ms and builds the main screen from the first
 * started intent that names a component. storedLogin puts a newly registered account with a chosen
 * password into the login store before start reads it.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.AddChatBlackRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.start.ShadowSdkSandboxActivityAuthority;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start, from the launcher to the main screen, and the stored login's check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class LoadingActivityTest {
	private Application app;
	private SharePreferenceSave save;

	@Before
	public void setUp() {
		fresh();
		app = RuntimeEnvironment.getApplication();
		// A placeholder signature, as any installed app has: the check runs and fails.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("00") };
		// The same settings store LoadingActivity writes its defaults into.
		save = SharePreferenceSave.getInstance(app);
	}

	/** Starts the launcher and returns the main screen it opens after its delay. */
	private GroupFragmentMainActivity start() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// The failed check kills the process, which ShadowProcess only records, so the test
		// carries on.
		assertTrue("the signature check stays in force", ShadowProcess.wasKilled(Process.myPid()));
		// Advances the main looper by 2000 ms so the launcher's delayed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next;
		do {// the home screen the failed check asked for
			// Skips started intents without a component until one names a screen.
			next = shadowOf(app).getNextStartedActivity();
		} while (next.getComponent() == null);
		assertEquals(GroupFragmentMainActivity.class.getName(), next.getComponent().getClassName());
		// Building from that intent runs the main screen's own start-up work too.
		return Robolectric.buildActivity(GroupFragmentMainActivity.class, next).setup().get();
	}

	private String storedLogin(String password) throws Exception {
		LoginEntity e = new LoginEntity();
		// A new account on the server, so the password given decides whether the stored login
		// holds.
		e.userid = register();
		e.password = password;
		new LoginService().saveOrUpdateLoginInfo(e);
		return e.userid;
	}

	@Test
	public void startWritesDefaultsAndOpensMainScreen() {
		start();
		// A first start writes roomgiftspecial as "0" and each other listed setting as "1".
		assertEquals("0", save.getParameterSharePreference("roomgiftspecial"));
		for (String key : new String[] { "KEY_MESSAGESOUNDNOTICE", "savepersionmessages", "savepersonnotice",
				"saveaggroup", "savesystemnotice", "giftissendbroadcast" }) {
			// The key is the assertion message, so a failure names the setting.
			assertEquals(key, "1", save.getParameterSharePreference(key));
		}
	}

	@Test
	public void settingsAlreadyMadeAreKept() {
		// Values present before start are left as they are, even where they differ from the
		// defaults.
		save.saveOnlyParameters("roomgiftspecial", "1");
		save.saveOnlyParameters("savesystemnotice", "0");
		start();
		assertEquals("1", save.getParameterSharePreference("roomgiftspecial"));
		assertEquals("0", save.getParameterSharePreference("savesystemnotice"));
	}

	@Test
	public void validLoginIsRefreshedAndItsBlackListLoaded() throws Exception {
		final String me = storedLogin(PWD), other = register();
		AddChatBlackRq black = new AddChatBlackRq();
		black.userid = me;
		black.friendid = other;
		final boolean[] sent = { false };
		// Sends the AddChatBlackRq so other is on me's black list on the server; the handler only
		// flags that a reply came.
		new HttpMessage(new Handler(Looper.getMainLooper(), m -> sent[0] = true), 1026, black);
		// Waiting for the reply puts the entry in place before start loads the list.
		until(() -> sent[0]);
		start();
		// User details arrive in the background, and the flag on MyApplication marks their
		// arrival.
		until(() -> ((MyApplication) app).isGetUserInfo());
		LoginEntity e = DB_CommonData.getLoginInfo(app);
		assertEquals(me, e.userid);
		assertEquals(PWD, e.password);
		// A filled username shows the stored login was refreshed from the server.
		assertFalse(e.username.isEmpty());
		// The black list entry must reach the local friend store.
		until(() -> new FriendInfoService().findBlackById(me, other));
	}

	@Test
	public void invalidLoginAsksToLogInAgain() throws Exception {
		// A wrong password for the registered account.
		storedLogin("wrong1");
		start();
		// The relogin dialog comes only after the check answers, so the test polls for it.
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.main_relogin_info),
				((TextView) d.findViewById(R.id.dialog_message_tv)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blackListedDeviceEndsTheApp() throws Exception {
		// The device id is set before the launch screen reads it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000blackdevice");
		storedLogin(PWD);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Clears the kill the signature check records during setup, so only a later kill satisfies
		// the final wait.
		ShadowProcess.clearKilledProcesses();
		// The device check shows its toast, and then the process is killed.
		until(() -> "设备无法使用!!!".equals(toast()));
		until(() -> ShadowProcess.wasKilled(Process.myPid()));
	}
}
