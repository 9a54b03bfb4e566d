/*
 * Collects userid, agname, agshortname and type with the version, channelID and platform values
 * into a JSON object. VideoJNIUtil.createAG computes a key from all seven. The object then goes to
 * sendJSONData under the code "58", and the result is returned as the map's single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAGRq extends BaseRequest {
	
	
	public String userid;
	public String agname;


	public String agshortname;
	public String type;

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("agname", agname);
			jsonObject.put("agshortname", agshortname);
			jsonObject.put("type", type);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);
			// Every value put above also feeds the key, in the same order as the puts, so the key
			// reflects exactly the field values being sent.
			jsonObject.put("key", VideoJNIUtil.createAG( userid,  agname,  agshortname,  type,  version, channelID,  platform));

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("58", jsonObject));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a put throws, the exception is printed and an empty map is returned.
		return (HashMap<String, String>) params;
	}

}
