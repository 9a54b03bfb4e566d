/*
 * Builds the POST parameters for the request keyed by user id and room id. getMap puts the ids,
 * the version, channelID and platform fields inherited from BaseRequest, and a key from
 * VideoJNIUtil into a JSON object. It hands that object with code "34" to HttpPostContentUtil and
 * stores the returned string under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否允许进入房间
 *
 */
public class IsEnterChatroomRq extends BaseRequest {
	/**
	 *  用户ID
	 */
	public String userid;

	/**
	 *  房间ID
	 */
	public String roomid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// org.json removes a mapping when put is given a null value, so a null userid or
			// roomid leaves that name out of the JSON.
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.getIsEnterChatroom(userid, roomid));
			// If a JSONException is thrown earlier in the block, this put never runs and getMap
			// returns an empty map with no "method" entry.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("34", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}


}
