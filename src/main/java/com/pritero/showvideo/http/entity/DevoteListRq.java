/*
 * Puts userid, roomid and type, plus the version, channelID and platform values, into a JSON
 * object together with a key from VideoJNIUtil.getDevoteListRq. The object goes to sendJSONData
 * under the code "01", and the result is returned as the map's only "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevoteListRq extends BaseRequest {
	
	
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
			// The key takes userid, roomid, type, version and channelID; platform is sent in the
			// JSON but is not one of its inputs.
			jsonObject.put("key", VideoJNIUtil.getDevoteListRq( userid,  roomid,  type,  version,  channelID));

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("01", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty map comes back if a JSONException was caught.
		return (HashMap<String, String>) params;
	}

}
