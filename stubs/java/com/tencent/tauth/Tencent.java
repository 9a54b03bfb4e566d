// Stand-in for the QQ sign-in SDK's Tencent class (com.tencent.tauth), which no package registry
// serves; there is no QQ app or Tencent server here. login signs in the identity that a run or a
// test has set with setIdentity and calls the listener back on the main thread, as the SDK does
// once its sign-in screen closes; with no identity set, the user "cancels" and onCancel is called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String sOpenId;
	private static String sAccessToken;
	private static JSONObject sUserInfo;

	private final QQToken mToken = new QQToken();

	/**
	 * Sets the QQ user that the next login signs in: open id, access token and profile
	 * (nickname, gender, province, figureurl). A null open id means nobody signs in.
	 */
	public static synchronized void setIdentity(String openId, String accessToken, JSONObject userInfo) {
		sOpenId = openId;
		sAccessToken = accessToken;
		sUserInfo = userInfo;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId;
		final String accessToken;
		final JSONObject userInfo;
		synchronized (Tencent.class) {
			openId = sOpenId;
			accessToken = sAccessToken;
			userInfo = sUserInfo;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onCancel();
					return;
				}
				mToken.setSession(openId, accessToken, userInfo);
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("openid", openId);
					response.put("access_token", accessToken);
				} catch (JSONException e) {
				}
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		mToken.setSession(null, null, null);
	}

	public boolean isSessionValid() {
		return mToken.getOpenId() != null && mToken.getAccessToken() != null;
	}

	public String getOpenId() {
		return mToken.getOpenId();
	}

	public String getAccessToken() {
		return mToken.getAccessToken();
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
