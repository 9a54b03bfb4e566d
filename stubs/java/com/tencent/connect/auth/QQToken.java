// Stand-in for the QQ sign-in SDK (com.tencent.connect), which no package registry serves: the
// session of a signed-in QQ user, kept by the Tencent stand-in.
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
	private String mOpenId;
	private String mAccessToken;
	private JSONObject mUserInfo;

	public String getOpenId() {
		return mOpenId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/** The profile of the signed-in user, as UserInfo hands it back; null when signed out. */
	public JSONObject getUserInfo() {
		return mUserInfo;
	}

	public void setSession(String openId, String accessToken, JSONObject userInfo) {
		mOpenId = openId;
		mAccessToken = accessToken;
		mUserInfo = userInfo;
	}
}
