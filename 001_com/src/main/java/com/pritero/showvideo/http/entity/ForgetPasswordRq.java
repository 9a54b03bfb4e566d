/*
 * Puts userid and email, plus the version, channelID and platform values, into a JSON object and
 * passes it to sendJSONData under the code "25". getMap returns a map whose only entry, "method",
 * holds that result. Unlike the signed requests, no "key" entry is added here.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordRq extends BaseRequest {
	
	
	
	public String email;
	public String userid;

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("email", email);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The cast holds because params is a HashMap; a JSONException leaves the map empty.
		return (HashMap<String, String>) params;
	}

}
