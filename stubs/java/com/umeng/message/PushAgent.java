// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no package registry
// serves; push is an outside service with no server here. Enabling push does nothing, and no
// message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void enable() {
	}
}
