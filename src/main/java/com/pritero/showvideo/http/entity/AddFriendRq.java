/*
 * Packs userid and friendid with the inherited version, channelID and platform into JSON. The
 * string that HttpPostContentUtil returns for code "25" is stored under "method"; no key entry is
 * computed.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 添加关注关系的请求类 */
public class AddFriendRq extends BaseRequest{

	/** 用户id */
	public String userid;
	/** 好友id */
	public String friendid;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid",userid);
			jsonobject.put("friendid",friendid);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
			map.put("method",HttpPostContentUtil.getInstance().
					sendJSONData("25",jsonobject));
			
		} catch (JSONException e) {
			// A JSONException skips the map.put, so the returned map is empty.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
