// Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay), which no package registry serves:
// startPayByJAR opens the given payment activity for a result, as the SDK does; the PayActivity
// stand-in answers it (unpaid unless a test has set otherwise).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;
	/** Request code of the payment screen; the result comes to the caller's onActivityResult. */
	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("paydata", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}
}
