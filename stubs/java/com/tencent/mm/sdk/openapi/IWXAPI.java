// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi), which no package registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the payment to the WeChat app; false when it was not taken. */
	boolean sendReq(PayReq req);

	/** Gives the handler WeChat's answer that the intent carries; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
