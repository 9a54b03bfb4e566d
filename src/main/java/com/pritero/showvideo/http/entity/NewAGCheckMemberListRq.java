/*
 * Builds the POST parameters for the guild check list request. getMap puts the request fields and
 * the inherited version, channelID and platform into a JSON object and adds a key from
 * VideoJNIUtil. It then stores what HttpPostContentUtil.sendJSONData returns for code "67" under
 * "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAGCheckMemberListRq extends BaseRequest{
	/**
	 * 当前用户id
	 */
	public String userid;
	/**
	 * 公会ID
	 */
	public String groupid;
	/**
	 * 公会职位，0普通成员、1副会长、2会长
	 */
	public String mypositon;
	/**
	 * 页码从1开始
	 */
	public String page;
	
	@SuppressWarnings("unused")
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("mypositon", mypositon);
			jsonobject.put("page", page);

			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);

			jsonobject.put("key", VideoJNIUtil.agCheckMemberListRq(userid, groupid, mypositon, version, channelID, platform));

			map.put("method",
					HttpPostContentUtil.getInstance()
							.sendJSONData("67", jsonobject));
		} catch (JSONException e) {
			// On a JSONException the error is only printed, and the map comes back without a
			// "method" entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
