/*
 * Builds the POST parameters for the request that acts on a target user in a room. getMap puts
 * userid, friendid, roomid, type and the version, channelID and platform fields from BaseRequest
 * into a JSON object. It adds a VideoJNIUtil key, passes the object with code "34" to
 * HttpPostContentUtil, and stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间用户踢出与封号(和上面房间请求参数一样)
 *
 */
public class IsKickBanChatRq extends BaseRequest {
	/**
	 *  用户ID
	 */
	public String userid;

	/**
	 *  目标用户id
	 */
	public String friendid;

	/**
	 *  房间ID
	 */
	public String roomid;
	
	/*
	 * 踢人与封人，传“0”或“1” 0表示踢人，1表示封人
	 */
	public String type;


	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("type", type);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key covers userid, friendid, roomid and type, in that order. Changing any of
			// those four after getMap returns leaves the map holding the old key.
			jsonobject.put("key", VideoJNIUtil.getIsKickBanChat(userid, friendid, roomid, type));
			// A JSONException thrown before this line is caught below, and the caller then
			// receives an empty map.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("34", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}

}
