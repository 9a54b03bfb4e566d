/*
 * Builds the POST parameters for the integral exchange request. getMap puts userid, type and the
 * version, channelID and platform fields from BaseRequest into a JSON object, adds a VideoJNIUtil
 * key, and stores HttpPostContentUtil's result for code "43" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换接口,
 *
 */
public class IntegralExchangeRq extends BaseRequest {
	/**
	 *  用户ID
	 */
	public String userid;

	/**
	 *  兑换积分数
	 */
	public String type;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key takes userid, type, version and channelID in that order. Every one of these
			// must be set before getMap runs, because the key is computed at call time.
			jsonobject.put("key", VideoJNIUtil.getIntegralExchangeRq(userid, type, version, channelID));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("43", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}


}
