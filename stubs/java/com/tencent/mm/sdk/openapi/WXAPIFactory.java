// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no package
// registry serves. There is no WeChat app here: the API it makes accepts any app id, and sendReq
// does the WeChat app's part, answering a payment as WeChat does, by starting the app's
// <package>.wxapi.WXPayEntryActivity with the answer. The answer is unpaid (-2, cancelled), so an
// order stays unpaid; only a test's own call sets another.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String ERR_CODE = "standin_wx_errcode";

	/** The code sendReq answers with; set only by a test's own call. */
	public static int answer = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				String app = context.getPackageName();
				context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, answer));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
