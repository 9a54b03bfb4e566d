/*
 * Builds the POST parameters for a paged room list filtered by category. getMap puts userid, page,
 * type and the inherited channelID, version and platform into JSON, adds a key from VideoJNIUtil,
 * and stores sendJSONData's output for code "77" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomlListByTypeRq extends BaseRequest {
	/**
	 * Preset to "10000" and sent as-is unless the caller assigns another value before getMap.
	 */
	public String userid = "10000";
	/**
	 * 翻页
	 */
	public String page;
	/**
	 * 分类
	 */
	public String type;
	
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("page", page);
			jsonobject.put("type", type);
			jsonobject.put("channelID", channelID);
			jsonobject.put("version", version);
			jsonobject.put("platform", platform);
			// The key depends only on page, type and channelID, so these must be set before getMap
			// runs.
			jsonobject.put("key", VideoJNIUtil.getRoomlListByTypeRq(page, type, channelID));

		
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("77", jsonobject));
		} catch (JSONException e) {
			// On failure the map is returned without a "method" entry.
			e.printStackTrace();
		}
		return map;
	}


	
}
