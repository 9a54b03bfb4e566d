/*
 * Builds the POST parameters for a received-gift query. getMap puts userid and the inherited
 * version, channelID and platform into JSON, then stores sendJSONData's output for code "10" under
 * "method"; no "key" entry is added.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReceiveGiftRq extends BaseRequest{
	/**
	 * 用户id
	 */
	public String userid;
	
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10", jsonobject));
		} catch (JSONException e) {
			// On a JSONException, the map is returned empty.
			e.printStackTrace();
		}

		return map;
	}


	
}
