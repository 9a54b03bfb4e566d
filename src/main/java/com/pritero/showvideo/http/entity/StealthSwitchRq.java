/*
 * Builds the form parameters for a request with a user id and a type. Every field, plus a key from
 * VideoJNIUtil, goes into a JSON object that HttpPostContentUtil turns into the "method" entry of
 * the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StealthSwitchRq extends BaseRequest {
	public String userid;
	public String type;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed natively from userid, version, channelID and platform, so those
			// fields must be set before getMap is called.
			String key = VideoJNIUtil.requestStealthswitch(userid, version, channelID, platform);
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("91", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
