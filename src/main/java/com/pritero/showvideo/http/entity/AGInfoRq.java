/*
 * Packs a request with userid, groupid and the inherited version, channelID and platform into a
 * JSON object, along with a key from VideoJNIUtil.agInfo over the same five values. sendJSONData
 * with code "60" turns the object into the single "method" form parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGInfoRq extends BaseRequest {

	public String userid;

	public String groupid;

	/**
	 * 此处返回"Hashmap",需要将此对象Hashmap化
	 */
	public HashMap<String, String> getMap() {
		// Created as a HashMap so the final cast holds; it stays empty if a put throws.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put(
					"key",
					VideoJNIUtil.agInfo(userid, groupid, version, channelID,
							platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("60",
							jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
