/*
 * Builds the POST parameters for the user's own car list. getMap puts userid and the inherited
 * version, channelID and platform into JSON, adds a key computed from those four values, and
 * stores sendJSONData's output for code "64" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCarListRq extends BaseRequest {

	/**
	 * 用户id
	 */
	public String userid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// All four key inputs must be set before getMap runs, because the key is computed once
			// per call from their current values.
			jsonobject.put("key", VideoJNIUtil.getMyCarListRq(userid, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
		} catch (JSONException e) {
			// When a JSONException is caught, the map is returned empty.
			e.printStackTrace();
		}

		return map;
	}

}
