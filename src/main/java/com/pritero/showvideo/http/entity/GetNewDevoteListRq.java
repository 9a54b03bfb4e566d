/*
 * Builds the POST parameters for a room contribution list. getMap puts userid, roomid, type and
 * the inherited version, channelID and platform into JSON, adds a key computed from all six, and
 * stores sendJSONData's output for code "55" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewDevoteListRq extends BaseRequest{
	/**
	 * 用户id
	 */
	public String userid;
	/**
	 * 房间id
	 */
	public String roomid;
	/**
	 * 贡献榜类型
	 */
	public String type;
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Every field put above feeds the key, so all six must be assigned before getMap is
			// called.
			jsonobject.put("key", VideoJNIUtil.getNewDevoteList(userid, roomid, type, version, channelID, platform));
			
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("55", jsonobject));
		} catch (JSONException e) {
			// If building fails, the returned map holds no "method" entry.
			e.printStackTrace();
		}

		return map;
	}


	
}
