/*
 * Puts userid, roomid and type, plus the version, channelID and platform values, into a JSON
 * object and adds a key from VideoJNIUtil.dropEggGame. The object is passed to sendJSONData under
 * the code "57", and the result is stored as the "method" entry of the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DropEggGameRq extends BaseRequest {
	
	
	public String userid;
	public String roomid;
	public String type;

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("roomid", roomid);
			jsonObject.put("type", type);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);
			// The key takes all six values put above, in the same order, so any field sent is also
			// part of the key.
			jsonObject.put("key", VideoJNIUtil.dropEggGame( userid,  roomid,  type,  version,  channelID,  platform));

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("57", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// On a JSONException the map is returned without a "method" entry.
		return (HashMap<String, String>) params;
	}

}
