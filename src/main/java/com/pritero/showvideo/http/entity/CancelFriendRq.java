/*
 * Sends code "27". userid, friendid, version, channelID and platform go into a JSONObject, and the
 * string HttpPostContentUtil returns for it is stored as the only "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 取消关注关系的请求类 */
public class CancelFriendRq extends BaseRequest{

	/** 用户id */
	public String userid;
	/** 好友id */
	public String friendid;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// A null userid or friendid is dropped from the JSON, since JSONObject.put with a null
			// value removes that name.
			jsonobject.put("userid",userid);
			jsonobject.put("friendid",friendid);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
			map.put("method",HttpPostContentUtil.getInstance().
					sendJSONData("27",jsonobject));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
