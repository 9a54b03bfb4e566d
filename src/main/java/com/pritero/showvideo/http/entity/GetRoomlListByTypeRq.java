/*
 * Builds the POST parameters for a paged room list filtered by type. userid, page, type,
 * richeslevel and the inherited channelID, version and platform go into JSON with a key, and the
 * sendJSONData result for code "77" is stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomlListByTypeRq extends BaseRequest {
	/**
	 * -1 没有登陆
	 */
	public String userid="-1";
	/**
	 * 起始页
	 */
	public String page;
	/**
	 * 1 公聊大厅 2 附近 18弹唱 19其他
	 */
	public String type;

	/**
	 * 富豪等级
	 */
	public String richeslevel;
	/**
	 * 经验等级
	 */
	public String experiencelevel;
	public String address;
	public String age;
	public String talentlevel;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// userid defaults to "-1", so a caller that never sets it still sends "-1".
			jsonobject.put("userid", userid);
			jsonobject.put("page", page);
			jsonobject.put("type", type);

			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("channelID", channelID);
			jsonobject.put("version", version);
			jsonobject.put("platform", platform);
			// Here the key is derived from page, type and channelID, not from userid as in the
			// other requests.
			String key = VideoJNIUtil.getRoomlListByTypeRq(page, type, channelID);
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("77", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
