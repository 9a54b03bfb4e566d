/*
 * Builds the POST parameters for the integral discount request. getMap puts userid plus the
 * version, channelID and platform fields from BaseRequest into a JSON object, adds a key, and
 * stores HttpPostContentUtil's result for code "42" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分折扣接口 
 *
 */
public class IntegralDiscountRq extends BaseRequest {
	/**
	 *  用户ID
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
			// The key is computed from userid, version and channelID in that argument order, so
			// these three fields must be set before getMap is called.
			jsonobject.put("key", VideoJNIUtil.getIntegralDiscountRq(userid, version, channelID));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("42", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}


}
