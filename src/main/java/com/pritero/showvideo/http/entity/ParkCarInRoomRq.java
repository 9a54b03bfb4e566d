/*
 * Builds the POST parameters for this request. userid, friendid, carid, type and position go into
 * a JSON object along with the inherited version, channelID and platform, and a key is added. The
 * result of sendJSONData for code "27" is returned under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车移位 (移入房间 移出房间共用这个借口)
 */
public class ParkCarInRoomRq extends BaseRequest{
	
	/**
	 * 当前用户ID
	 */
	public String userid;
	/**
	 * [必填]被评论用户
	 */
	public String friendid;
	/**
	 * [选填]车id
	 */
	public String carid;
	/**
	 * 类型 0表移任意区进大厅 1表移入左区 2表移入右区
	 */
	public String type;
	/**
	 * [选填]移入的位置0-4
	 */
	public String position;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("carid", carid);
			jsonobject.put("type", type);
			jsonobject.put("position", position);
			
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			
			
			// The key covers userid, type, version, channelID and platform. friendid, carid and
			// position are sent without feeding it.
			jsonobject.put("key", VideoJNIUtil.parkCarInRoomRq(userid, type, version, channelID, platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("27", jsonobject));
			} catch (JSONException e) {
			e.printStackTrace();
			}
	return (HashMap<String, String>) map;
}
}
