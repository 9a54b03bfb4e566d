/*
 * Builds the form map for fetching the chat room list: getMap puts page, param and the inherited
 * version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.getRoomListInfo, and stores what sendJSONData returns for code "01" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//获得聊天室列表
public class ChatroomListRq extends BaseRequest {

	public String page;
	public String param;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("page", page);
			jsonobject.put("param", param);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Only page, param and channelID feed the key.
			jsonobject.put("key", VideoJNIUtil.getRoomListInfo(page, param, channelID));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("01", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap) map;
	}
}
