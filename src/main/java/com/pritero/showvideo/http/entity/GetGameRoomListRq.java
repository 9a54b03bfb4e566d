/*
 * Builds the game-room list request from page and the filters richeslevel, experiencelevel,
 * address, age and talentlevel, plus userid and the inherited version, channelID and platform. It
 * is keyed by VideoJNIUtil and wrapped by HttpPostContentUtil under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGameRoomListRq extends BaseRequest {
	public String userid;
	public String page;
	public String richeslevel;
	public String experiencelevel;
	public String address;
	public String age;
	public String talentlevel;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// A null filter is left out of the JSON, because put with a null value removes the
			// name.
			jsonobject.put("userid", userid);
			jsonobject.put("page", page);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("experiencelevel", experiencelevel);
			jsonobject.put("address", address);
			jsonobject.put("age", age);
			jsonobject.put("talentlevel", talentlevel);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// None of the filters or page feed the key; only userid, version, channelID, platform
			// and "128" do.
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "128");
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("77", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The map is empty if a JSONException was caught before the final put.
		return (HashMap<String, String>) map;
	}
}
