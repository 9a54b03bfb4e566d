/*
 * Builds the POST parameters for request code "34". userid, roomid, richeslevel, role and
 * isonstealth, plus the inherited version, channelID and platform, go into a JSON object with a
 * key, and the sendJSONData result is stored as the map's only entry, "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsEnterChatroomRq extends BaseRequest {
	/**
	 * 用户id
	 */
	public String userid;
	/**
	 * 房间号id
	 */
	public String roomid;
	/**
	 * 用户的财富等级
	 */
	public String richeslevel;
	/**
	 * 1 用户 2 主播
	 */
	public String role;
	/**
	 * 1 隐身 2显身
	 */
	public String isonstealth;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("role", role);
			jsonobject.put("isonstealth", isonstealth);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key uses only userid and roomid; richeslevel, role and isonstealth are sent
			// without being part of it.
			String key = VideoJNIUtil.getIsEnterChatroom(userid, roomid);
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("34", jsonobject));
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and the map comes back with no
			// "method" entry, that is, empty.
			e.printStackTrace();
		}
		// The cast holds because map was created as a HashMap.
		return (HashMap<String, String>) map;
	}
}
