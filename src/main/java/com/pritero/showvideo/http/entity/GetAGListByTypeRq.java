/*
 * Puts userid, type and page, plus the version, channelID and platform values, into a JSON object
 * with a key from VideoJNIUtil.getAGListByType. The object goes to sendJSONData under the code
 * "89", and the result is returned as the map's single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAGListByTypeRq extends BaseRequest {
	
	
	
	public String userid;
	public String type;
	public String page;

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid",userid);
		
			jsonObject.put("type", type);
			jsonObject.put("page", page);
			
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);
			// The key takes userid, type, version, channelID and platform but not page. Requests
			// for page "1" and page "2" with otherwise equal fields therefore compute the key from
			// identical inputs.
			jsonObject.put("key", VideoJNIUtil.getAGListByType( userid,  type,  version,channelID,  platform));

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("89", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a put throws, the map comes back with no "method" entry.
		return (HashMap<String, String>) params;
	}

}
