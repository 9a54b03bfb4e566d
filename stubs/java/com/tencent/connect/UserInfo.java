// Stand-in for the QQ sign-in SDK's UserInfo (com.tencent.connect), which no package registry
// serves: getUserInfo hands back, on the main thread, the profile of the user signed in through the
// Tencent stand-in, and calls onCancel when nobody is signed in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject userInfo = mToken.getOpenId() != null ? mToken.getUserInfo() : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userInfo == null) {
					listener.onCancel();
					return;
				}
				JSONObject response;
				try {
					response = new JSONObject(userInfo.toString());
					response.put("ret", 0);
				} catch (JSONException e) {
					response = userInfo;
				}
				listener.onComplete(response);
			}
		});
	}
}
