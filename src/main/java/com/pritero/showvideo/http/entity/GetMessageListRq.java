/*
 * Builds the POST parameters for a paged message list. getMap puts userid, type, page and the
 * inherited version, channelID and platform into JSON, adds a key from
 * VideoJNIUtil.getMessageList, and stores sendJSONData's output for code "90" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageListRq extends BaseRequest{
	/**
	 * 用户id
	 */
	public String userid;
	/**
	 * 消息类型
	 */
	public String type;
	/**
	 * 页数
	 */
	public String page;
	
	
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("page", page);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key uses userid, version, channelID and platform; type and page are sent in the
			// JSON but do not feed the key.
			jsonobject.put("key", VideoJNIUtil.getMessageList(userid,  version, channelID, platform));

		
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", jsonobject));
		} catch (JSONException e) {
			// On failure the map is returned with no "method" entry.
			e.printStackTrace();
		}

		return map;
	}


	
}
