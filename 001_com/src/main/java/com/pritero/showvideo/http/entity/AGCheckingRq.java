/*
 * Turns the request fields into form parameters: userid, friendid, groupid, mypositon and type
 * plus the inherited version, channelID and platform go into a JSON object, and sendJSONData with
 * code "68" turns that object into the single "method" parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGCheckingRq extends BaseRequest {

	public String userid;

	public String friendid;

	public String groupid;

	public String mypositon;

	public String type;

	/**
	 * 此处返回"Hashmap",需要将此对象Hashmap化
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("mypositon", mypositon);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed over userid, groupid, mypositon, version, channelID and
			// platform; friendid and type are sent in the JSON but are not inputs to agChecking.
			jsonobject
					.put("key",
							VideoJNIUtil.agChecking(userid, groupid,
									mypositon, version, channelID, platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("68",
							jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
