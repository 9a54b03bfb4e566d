/*
 * Builds the POST parameters for a request keyed on userid. The inherited version, channelID and
 * platform join userid in a JSON object, requestUYITVMethod adds a key from those four values and
 * the code "134", and sendJSONData with "97" produces the single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPrivilegeListRq extends BaseRequest {
	public String userid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// With Android's org.json, a null userid removes the mapping rather than storing null,
			// so the key is then absent from the JSON.
			jsonobject.put("userid", userid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "134");
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
