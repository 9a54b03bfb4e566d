/*
 * Builds the form map for the unfilled-positions list request. getMap puts userid, groupid and the
 * inherited version, channelID and platform into a JSON object, adds a key computed by
 * VideoJNIUtil.agUnfullRowListRq from those same five values, and stores what sendJSONData returns
 * for code "70" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 未满岗位列表
public class AGUnfullRowListRq extends BaseRequest {
	public String userid;
	public String groupid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);

			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is derived from the five values above at call time, so it always reflects
			// their current contents.
			jsonobject.put("key", VideoJNIUtil.agUnfullRowListRq(userid, groupid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("70", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
