/*
 * Builds the POST parameters for a gift-stock list. getMap puts userid and the inherited version,
 * channelID and platform into JSON, adds a key, and stores sendJSONData's output for code "25"
 * under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftStockListRq extends BaseRequest {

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
			// The key comes from VideoJNIUtil.removePhoneBindingRq over the same four values, so
			// each must be set before getMap is called.
			jsonobject.put("key", VideoJNIUtil.removePhoneBindingRq(userid, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonobject));
		} catch (JSONException e) {
			// If a JSONException is thrown, the returned map is empty.
			e.printStackTrace();
		}

		return map;
	}

}
