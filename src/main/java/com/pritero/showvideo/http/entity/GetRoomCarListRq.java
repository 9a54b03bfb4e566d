/*
 * Builds the POST parameters for the car list of a room. getMap puts userid, friendid and the
 * inherited version, channelID and platform into JSON, adds a key from VideoJNIUtil, and stores
 * sendJSONData's output for code "64" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomCarListRq extends BaseRequest {
	/**
	 * 用户id
	 */
	public String userid;
	
	public String friendid;
	
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key uses userid, version, channelID and platform; friendid is sent in the JSON
			// but does not feed the key.
			jsonobject.put("key", VideoJNIUtil.getRoomCarListRq(userid,  version, channelID, platform));

		
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
		} catch (JSONException e) {
			// If an exception is caught, no "method" entry is added.
			e.printStackTrace();
		}

		return map;
	}


	
}
