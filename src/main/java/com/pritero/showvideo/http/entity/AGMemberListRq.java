/*
 * Packs a member-list request: the five own fields and the inherited version, channelID and
 * platform become a JSON object, and sendJSONData with code "61" turns it into the "method" form
 * parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGMemberListRq extends BaseRequest {

	public String userid;

	public String groupid;

	public String mypositon;

	public String agid;

	public String type;

	/**
	 * 此处返回"Hashmap",需要将此对象Hashmap化
	 */
	public HashMap<String, String> getMap() {
		// Returned without "method" if a JSON put throws.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("mypositon", mypositon);
			jsonobject.put("agid", agid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed over userid, groupid, type, version, channelID and platform;
			// mypositon and agid are sent but are not key inputs.
			jsonobject.put("key",VideoJNIUtil.agMemberList(userid, groupid, type, version, channelID,platform));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("61", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
