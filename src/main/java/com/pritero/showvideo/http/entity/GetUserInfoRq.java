/*
 * Builds the POST parameters carrying userid, friendid and type. These values and the inherited
 * version, channelID and platform go into JSON with a key from requestUYITVMethod using code
 * "116", and sendJSONData with "04" yields the single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoRq extends BaseRequest {
	public String userid;
	public String friendid;
	/**
	 * 1 直接查看 2 对方的粉丝数 3 共饮公社榜
	 */
	public String type;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// friendid and type are sent in the JSON, but they are not inputs to the key.
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "116");
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("04", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
