// Stand-in for the UnionPay payment screen (com.unionpay.uppay.PayActivity), which no package
// registry serves; there is no UnionPay server here. It closes at once and hands back the
// "pay_result" extra that the caller's onActivityResult reads: "cancel" (unpaid), unless a test's
// own call to setPayResult has set "success" or "fail".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String sPayResult = "cancel";

	/** For tests only: the answer of the next payments. */
	public static synchronized void setPayResult(String payResult) {
		sPayResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payResult;
		synchronized (PayActivity.class) {
			payResult = sPayResult;
		}
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
