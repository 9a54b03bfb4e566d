/*
 * Sends userid and feedbackinfo, plus the version, channelID and platform values, as a JSON object
 * through sendJSONData under the code "08". The result is returned as the only "method" entry of
 * the map; no key is computed for this request.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRq extends BaseRequest {
	
	
	public String userid;
	public String feedbackinfo;

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("feedbackinfo", feedbackinfo);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("08", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a put throws, the map is returned empty.
		return (HashMap<String, String>) params;
	}

}
