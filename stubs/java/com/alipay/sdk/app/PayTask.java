// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no package registry serves;
// there is no Alipay app or server here. pay answers at once with the result string that
// PayResult reads: unpaid, status "6001" (the user left the payment), unless a test's own call
// to setResultStatus has set another status (such as "9000", paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String STATUS_CANCELLED = "6001";

	private static String sResultStatus = STATUS_CANCELLED;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the next payments answer with. */
	public static synchronized void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus;
	}

	/** Blocks like the SDK's call would (run it off the main thread); here it returns at once. */
	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			status = sResultStatus;
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
