/*
 * Packs a request from userid, groupid, type and the inherited version, channelID and platform
 * into a JSON object. It adds a key computed by VideoJNIUtil.agDestroy over those six values and
 * stores the sendJSONData result for code "62" as the "method" parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGDestroyRq extends BaseRequest {

	public String userid;

	public String groupid;

	public String type;

	/**
	 * 此处返回"Hashmap",需要将此对象Hashmap化
	 */
	public HashMap<String, String> getMap() {
		// On JSONException the map comes back without "method".
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.agDestroy(userid, groupid, type,version, channelID, platform));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
