/*
 * Builds the POST parameters for a paged goods list request. userid, page and the inherited
 * version, channelID and platform go into a JSON object together with a key from VideoJNIUtil, and
 * the result of sendJSONData with code "62" becomes the map's only entry, under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDGoodsListRq  extends BaseRequest {
	/**
	 * 用户id -1  没有登陆
	 */
	public String userid;
	/**
	 * 起始页
	 */
	public String page;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("page", page);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed from userid, version, channelID and platform; page is not one of
			// its inputs.
			String key=VideoJNIUtil.requestGetIDGoodsList(userid, version, channelID, platform);
			jsonobject.put("key",key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return (HashMap<String, String>) map;
	}
}
