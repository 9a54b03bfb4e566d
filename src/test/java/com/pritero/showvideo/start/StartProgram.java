package com.pritero.showvideo.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not part of the test run): starts the manifest's launcher activity, or the
 * one named by -Dstart.activity, lets the main looper run with real time passing for
 * -Dstart.seconds (default 15), follows the activities it starts, then prints the visible text of
 * the screen it ends on and writes a screenshot to -Dstart.screenshot (default target/screen.png).
 * The package gets a placeholder signature, as any installed app has one, so the app's signature
 * check runs; it fails (the native library is a stand-in) and the app asks to end its process,
 * which Robolectric records and survives: the run goes on behind the check.
 * -Dstart.login=USERID:PASSWORD stores that login first, as an earlier log-in leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class StartProgram {

	@Test
	public void start() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).signatures = new Signature[] { new Signature("00") };
		String login = System.getProperty("start.login", "");
		if (!login.isEmpty()) {
			DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
			LoginEntity stored = new LoginEntity();
			stored.userid = login.substring(0, login.indexOf(':'));
			stored.password = login.substring(login.indexOf(':') + 1);
			new LoginService().saveOrUpdateLoginInfo(stored);
		}
		String name = System.getProperty("start.activity", "");
		if (name.isEmpty()) {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launcher, 0);
			name = found.get(0).activityInfo.name;
		}
		Activity activity = start(new Intent().setComponent(
				new ComponentName(RuntimeEnvironment.getApplication(), name)));
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 15);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		boolean killed = false;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
			if (!killed && ShadowProcess.wasKilled(android.os.Process.myPid())) {
				killed = true;
				System.out.println("EXIT: the signature check failed; the app asked to end its process; the run goes on behind it");
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = app.getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				System.out.println("START: " + next.getComponent().getClassName());
				activity = start(next);
			}
		}
		System.out.println("SCREEN: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printText(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String shot = System.getProperty("start.screenshot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREENSHOT: " + shot);
	}

	private static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	private static void printText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("TEXT: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printText(group.getChildAt(i));
			}
		}
	}
}
