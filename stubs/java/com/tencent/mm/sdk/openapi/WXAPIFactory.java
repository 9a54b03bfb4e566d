// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no package
// registry serves. There is no WeChat app here: the API it makes accepts any app id, and
// sendReq takes no payment (it answers false and no payment result ever comes), so an order
// stays unpaid. Nothing lets a test turn it into a payment: the app has no receiver for
// WeChat's payment result.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
