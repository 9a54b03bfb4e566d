/*
 * Builds the request with code "37". getMap sends userid with the inherited version, channelID and
 * platform, plus a key that VideoJNIUtil.removePhoneBindingRq derives from those same four values.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemovePhoneBindingRq extends BaseRequest {
	public String userid;
	/**
	 * 得到Map集合
	 */
	@Override
	public HashMap<String, String> getMap() {
		// Holds only the "method" entry on success, and is empty if a JSONException is caught.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key",VideoJNIUtil.removePhoneBindingRq(userid, version, channelID, platform));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
