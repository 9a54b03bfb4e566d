// Stand-in for the Vitamio video player's LibsChecker (io.vov.vitamio), which no package registry
// serves. The player's native libraries are stood in for by the MediaPlayer stand-in, so they are
// always there: the check passes and the activity goes on.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
