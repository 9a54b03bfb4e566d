/*
 * Puts userid, type and count, plus the version, channelID and platform values, into a JSON object
 * and adds a key from VideoJNIUtil.gameCoinChange. The object is passed to sendJSONData under the
 * code "51", and the result becomes the returned map's "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCoinChangeRq extends BaseRequest {
	
	
	
	public String userid;
	public String type;
	public String count;


	

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("type", type);
			// count is sent as a string exactly as set; it is not parsed or range-checked here.
			jsonObject.put("count", count);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);
			// The key takes the same six values put above, so changing count changes the key
			// inputs as well.
			jsonObject.put("key", VideoJNIUtil.gameCoinChange( userid,  type,  count,  version,  channelID,  platform));

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("51", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A JSONException leaves the map empty.
		return (HashMap<String, String>) params;
	}

}
