/*
 * Builds a paged list request with code "07". getMap copies the fields and inherited settings into
 * JSON, adds a key from VideoJNIUtil.getFriendListRq, and stores the output of sendJSONData under
 * "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFriendListRq extends BaseRequest {
	/** 用户id */
	public String userid;
	/** 请求类型 */
	public String type;
	/**
	 * Starts at "1", so the first page is requested unless a caller sets another.
	 */
	public String page = "1";
	public String key;
	public String myid;
	public String richeslevel;


	/**
	 * 得到Map集合
	 */
	@Override
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("myid", myid);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("page", page);
			// The key is built from userid, version, page and type only. myid, richeslevel,
			// channelID and platform travel in the JSON without entering it.
			jsonobject.put("key",VideoJNIUtil.getFriendListRq(userid, version, page, type));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("07", jsonobject));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
