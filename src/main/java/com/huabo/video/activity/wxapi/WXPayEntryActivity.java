/*
 * Takes the WeChat pay result: onCreate hands the launching intent to a WeChat API object with
 * this activity as handler and then finishes, and onResp forwards the response to
 * PayStyleActivity.mPayCall when that static callback is set.
 */
package com.huabo.video.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pritero.showvideo.activity.PayStyleActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付后启动本界面，把结果(0 成功，-1 失败，-2 取消)交给充值界面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (PayStyleActivity.mPayCall != null) {
			// The first argument is always true, so the outcome lies only in errCode, which is
			// sent as text.
			PayStyleActivity.mPayCall.commonCallback(true, String.valueOf(resp.errCode), null);
		}
	}
}
