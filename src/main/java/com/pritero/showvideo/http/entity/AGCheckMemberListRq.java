/*
 * Packs a member-list check request: userid, groupid and mypositon plus the inherited version,
 * channelID and platform go into a JSON object, with a key from VideoJNIUtil over those same six
 * values. sendJSONData with code "67" turns the object into the single "method" form parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGCheckMemberListRq extends BaseRequest {

	public String userid;

	public String groupid;

	public String mypositon;

	/**
	 * 此处返回"Hashmap",需要将此对象Hashmap化
	 */
	public HashMap<String, String> getMap() {
		// Created as a HashMap so the cast on return holds; a JSON failure returns it empty.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("mypositon", mypositon);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject
					.put("key",
							VideoJNIUtil.agCheckMemberListRq(userid, groupid,
									mypositon, version, channelID, platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("67",
							jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
