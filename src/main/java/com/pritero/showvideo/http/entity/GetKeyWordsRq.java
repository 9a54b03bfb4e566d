/*
 * Builds the POST parameters for a keyword query. getMap puts userid, position and the inherited
 * version, channelID and platform into JSON, adds a key computed from those same five values, and
 * stores sendJSONData's output for code "53" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeyWordsRq extends BaseRequest{
	public String userid;
	public String position;
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("position", position);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// All five inputs must be set before getMap is called; changing a field afterwards
			// does not alter a map already returned.
			jsonobject.put("key", VideoJNIUtil.getKeyWords(userid, position, version, channelID, platform));

		
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("53", jsonobject));
		} catch (JSONException e) {
			// When a JSONException is thrown, the map comes back empty.
			e.printStackTrace();
		}

		return map;
	}


	
}
