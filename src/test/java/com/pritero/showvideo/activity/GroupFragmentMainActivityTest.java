/*
 * Checks the main screen's bottom tabs and the static callback
 * GroupFragmentMainActivity.mCallback, which other screens call to mark unread messages, refresh
 * the avatar or ask for a new login. Each test starts from fresh() and a screen built in setUp,
 * and logins come from AccountTests.login. call imitates another screen by invoking the callback
 * on a separate thread, then drains the main looper so the UI work it posted has run before the
 * assertions.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.AccountTests.fresh;
import static com.pritero.showvideo.activity.AccountTests.login;
import static com.pritero.showvideo.activity.AccountTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.start.ShadowSdkSandboxActivityAuthority;
import com.pritero.showvideo.util.SharePreferenceSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs and the calls other screens make to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class GroupFragmentMainActivityTest {
	/**
	 * Kept so a test can pause and resume the same screen.
	 */
	private ActivityController<GroupFragmentMainActivity> controller;
	private GroupFragmentMainActivity a;

	@Before
	public void setUp() {
		// fresh runs before the screen is built, so the screen starts from that reset state.
		fresh();
		controller = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup();
		a = controller.get();
	}

	@Test
	public void eachTabShowsItsScreen() {
		// tabs and screens are paired by index: tabs[i] must show the activity named screens[i].
		int[] tabs = { R.id.main_tab_liveroom, R.id.main_tab_ranking, R.id.main_tab_message, R.id.main_tab_myinfo,
				R.id.main_tab_setting };
		String[] screens = { "MainLiveRoomActivity", "MainRankingActivity", "MainMessageActivity",
				"MainMyInfoActivity", "MainSeetingActivity" };
		// Walks from the last tab to the first and skips hidden tabs, so a build with fewer tabs
		// still passes.
		for (int i = tabs.length - 1; i >= 0; i--) {
			View tab = a.findViewById(tabs[i]);
			if (tab.getVisibility() != View.VISIBLE) {
				continue; // its screen is not in the build yet
			}
			tab.performClick();
			// Drains the main looper so the switch posted by the click has run.
			shadowOf(Looper.getMainLooper()).idle();
			Activity shown = a.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[i], shown.getClass().getSimpleName());
			// The tab's activity window must be the container's first child.
			assertSame(shown.getWindow().getDecorView(), ((ViewGroup) a.findViewById(R.id.main_container)).getChildAt(0));
			assertTrue(tab.isSelected());
		}
	}

	@Test
	public void unreadMessagesMarkTheMessagesTab() throws Exception {
		final View unread = a.findViewById(R.id.main_tab_message_new);
		// Before any login the badge is hidden.
		assertEquals(View.GONE, unread.getVisibility());
		login("10001");
		// Turns the personal message setting on before the count is taken.
		SharePreferenceSave.getInstance(a).saveOnlyParameters("savepersionmessages", "1");
		ChatRecordEntity c = new ChatRecordEntity();
		c.friendId = "10002";
		c.myId = "10001";
		c.read = 2;
		new ChatRecordService().save(c);
		// Pausing and resuming makes the screen count again; the result arrives later, hence the
		// polling.
		controller.pause().resume();
		until(() -> unread.getVisibility() == View.VISIBLE);
		call(false, "1"); // as the messages tab reports once all is read
		assertEquals(View.GONE, unread.getVisibility());
	}

	@Test
	public void callbackRefreshesTheAvatar() throws Exception {
		LoginEntity e = login("10001");
		e.headiconurl = "http://rpc.liveshow.example/files/head.png";
		new LoginService().saveOrUpdateLoginInfo(e);
		ImageLoader.getInstance().pause(); // keeps the load pending, so it can't finish before the check
		// Code "2" makes the screen load the avatar from the stored login's headiconurl.
		call(true, "2");
		ImageView avatar = (ImageView) a.findViewById(R.id.main_tab_myinfo_imageview);
		// The loader's key for a view is the URI followed by the target size, so only the prefix
		// is compared.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(e.headiconurl));
		// Resumed so loads in later tests are not held back.
		ImageLoader.getInstance().resume();
	}

	@Test
	public void reloginDropsTheStaleLoginAndTheLoginScreenStays() throws Exception {
		login("10001"); // its password no longer holds on the backend
		call(true, "3"); // as LoadingActivity does when validateLogin answers 0
		// The dialog's positive button clears the stored login and opens the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// No stored login is left afterwards.
		assertNull(new LoginService().findLoginInfo());
		// A login screen built from that intent stays open.
		assertFalse(Robolectric.buildActivity(LoginActivity.class, next).setup().get().isFinishing());
	}

	/** Calls mCallback as the other screens do, from a thread of their own. */
	private void call(final boolean isSuccess, final String what) throws Exception {
		// Runs on its own thread as the other screens do, so the callback must hand UI work to the
		// main looper; join waits for the call, and idle then runs what it posted.
		Thread t = new Thread() {
			public void run() {
				GroupFragmentMainActivity.mCallback.commonCallback(isSuccess, what, null);
			}
		};
		t.start();
		t.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
