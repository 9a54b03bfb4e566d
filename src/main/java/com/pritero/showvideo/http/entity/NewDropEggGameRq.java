/*
 * Builds the parameters for a request sent with code "57". userid, p, roomid, type and count go
 * into a JSON object with the inherited version, channelID and platform, and a VideoJNIUtil key is
 * added. The result of sendJSONData is returned under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDropEggGameRq extends BaseRequest{

	public String userid;
	public String p;
	public String roomid;
	/**
	 * type  表示是谁的
	 */
	public String type;
	/**
	 * count 表示砸了的次数
	 */
	public String count;		

	@SuppressWarnings("unused")
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("p", p);
			jsonobject.put("roomid", roomid);
			jsonobject.put("type", type);
			jsonobject.put("count", count);
			
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			
			jsonobject.put("key", VideoJNIUtil.dropEggGame(userid, roomid, type, version, channelID, platform));

			map.put("method",
					HttpPostContentUtil.getInstance()
							.sendJSONData("57", jsonobject));
		} catch (JSONException e) {
			// A JSONException prints the trace and leaves the returned map empty.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
