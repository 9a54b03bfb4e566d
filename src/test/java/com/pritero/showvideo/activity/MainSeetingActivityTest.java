/*
 * Covers the settings screens under Robolectric: the message filter and the preference keys it
 * writes through SharePreferenceSave, feedback checks and sending, the update flow down to the
 * download service, and logout. Tests move between screens by taking the intent the shadow
 * recorded and building the next activity from it. Answers that arrive later are awaited with
 * waitUntil, which idles the main looper between checks.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.MyInfoTestSupport.login;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.notification.NotificationDownloadService;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: message filter, feedback, checking for an update and logging out; settings defaults. */
@RunWith(RobolectricTestRunner.class)
public class MainSeetingActivityTest {

	@Test
	public void messageFilterSwitchSurvivesARestartOfTheScreen() {
		login("10001", "123456");
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		// The tap only records the start of UyiMessageSettingActivity; the test builds that screen
		// itself from the captured intent.
		settings.findViewById(R.id.setting_msgsetting_layout).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(UyiMessageSettingActivity.class.getName(), next.getComponent().getClassName());
		// One instance flips the checkbox; a second instance built from the same intent must read
		// the saved state back, which is what the restart means here.
		Robolectric.buildActivity(UyiMessageSettingActivity.class, next).setup().get()
				.findViewById(R.id.message_checkbox).performClick();
		View again = Robolectric.buildActivity(UyiMessageSettingActivity.class, next).setup().get()
				.findViewById(R.id.message_checkbox);
		// The off drawable and "0" under "savepersionmessages" both show one click turned the
		// filter from its default "1" to off.
		assertEquals(R.drawable.message_filter_close, shadowOf(again.getBackground()).getCreatedFromResId());
		assertEquals("0", SharePreferenceSave.getInstance(settings).getParameterSharePreference("savepersionmessages"));
	}

	@Test
	public void messageFilterDefaultsAreOnAndSystemNoticesCannotBeHidden() {
		SharePreferenceSave save = SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication());
		// System notices are preset to "0"; after the screen opens they read "1" again, along with
		// defaults for the other four keys.
		save.saveOnlyParameters("savesystemnotice", "0");
		Robolectric.buildActivity(UyiMessageSettingActivity.class).setup();
		for (String key : new String[] { "KEY_MESSAGESOUNDNOTICE", "savepersionmessages", "savepersonnotice",
				"saveaggroup", "savesystemnotice" }) {
			// The key is the assertion message, so a failure names the key that was wrong.
			assertEquals(key, "1", save.getParameterSharePreference(key));
		}
	}

	@Test
	public void feedbackIsCheckedAndSent() throws Exception {
		login();
		AboutUYIActivity about = Robolectric.buildActivity(AboutUYIActivity.class).setup().get();
		// The feedback row starts FeedbackActivity, which is built from the intent the about
		// screen recorded.
		about.findViewById(R.id.setting_feedback_layout).performClick();
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		// With no text the screen toasts and sends nothing.
		feedback.findViewById(R.id.rightBtn).performClick();
		assertEquals(feedback.getString(R.string.system_setting_suggestion_null), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edit_submit_opinions)).setText("房间列表加载有点慢");
		feedback.findViewById(R.id.rightBtn).performClick();
		// The screen finishes when the send is answered, and the success toast is the latest one.
		waitUntil(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.system_setting_suggestion_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newVersionIsDownloadedWithANotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Editing the mutable package info changes what the PackageManager reports, so the screen
		// reads version "0.9" and the placeholder signature below.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "0.9";
		// A placeholder signature: the signature check runs, and fails as on any build not the maker's.
		info.signatures = new Signature[] { new Signature("0102") };
		AboutUYIActivity about = Robolectric.buildActivity(AboutUYIActivity.class).setup().get();
		about.findViewById(R.id.setting_updateversion_layout).performClick();
		// The first start recorded by the tap is a HOME-category intent; the flow still goes on to
		// offer the update.
		assertTrue(shadowOf(about).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The dialog appears only after the asynchronous check, so wait until one holds the
		// "update now" text.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow()
				.getDecorView(), about.getString(R.string.system_setting_res_immediately_update)) != null);
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				about.getString(R.string.system_setting_res_immediately_update)).performClick();
		// Robolectric records service starts on the application shadow without running them, so
		// the service is taken from there and run by hand.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NotificationDownloadService.class.getName(), start.getComponent().getClassName());
		// create() then startCommand with flags 0 and start id 1 drive the service as the system
		// would.
		Robolectric.buildService(NotificationDownloadService.class, start).create().startCommand(0, 1);
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		final String done = app.getString(R.string.myinfo_download_done);
		// Polls notification id 0 until its text equals the download-done string.
		waitUntil(() -> {
			Notification last = shadowOf(manager).getNotification(0);
			return last != null && done.equals(last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		});
		byte[] apk = Files.readAllBytes(new File(app.getExternalFilesDir(null), "update.apk").toPath());
		// Every apk is a zip archive, so the file saved as update.apk must start with the bytes
		// 'P' and 'K'.
		assertEquals('P', apk[0]);
		assertEquals('K', apk[1]);
	}

	@Test
	public void logoutClearsTheLoginAndShowsLoginButtons() throws Exception {
		login();
		final MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		// Exit asks for confirmation first; its positive button does the logout.
		settings.findViewById(R.id.setting_exit_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Once the login layout is shown, the exit button must be gone and no login row left.
		waitUntil(() -> settings.findViewById(R.id.setting_login_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, settings.findViewById(R.id.setting_exit_button).getVisibility());
		assertNull(DB_CommonData.getLoginInfo(settings));
	}
}
