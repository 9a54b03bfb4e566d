package com.pritero.showvideo.start;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's host answers no SDK-sandbox question (its package manager throws), which stops
 * ActivityThread.startActivityNow, the path android.app.LocalActivityManager launches an
 * ActivityGroup's child screens by. On a device an app's own screen is never a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
