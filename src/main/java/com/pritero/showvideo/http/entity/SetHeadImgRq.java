/*
 * Builds the form parameters for a request that carries a user id. The id and the inherited
 * version, channelID and platform go into one JSON object, which HttpPostContentUtil turns into
 * the single "method" entry of the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetHeadImgRq extends BaseRequest {
	public String userid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("05", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
