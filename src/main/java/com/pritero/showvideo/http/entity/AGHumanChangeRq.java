/*
 * Packs a member-change request: the five own fields and the inherited version, channelID and
 * platform go into a JSON object, and sendJSONData with code "66" turns it into the "method"
 * parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGHumanChangeRq extends BaseRequest {

	public String userid;

	public String agid;

	public String groupid;

	public String offuserid;

	public String type;

	/**
	 * 此处返回"Hashmap",需要将此对象Hashmap化
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("agid", agid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("offuserid", offuserid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key covers userid, groupid, offuserid, type, version, channelID and platform;
			// agid is sent in the JSON but is not an input to agHumanChange.
			jsonobject.put("key",VideoJNIUtil.agHumanChange(userid, groupid, offuserid,type, version, channelID, platform));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("66", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
