/*
 * Builds the form map for an application to join: getMap puts userid, groupid, position, des and
 * the inherited version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.applyAddAGRq over all seven values, and stores what sendJSONData returns for code
 * "69" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//申请加入表面团
public class ApplyAddAGRq extends BaseRequest {

	public String userid;
	public String groupid;
	public String position;
	public String des;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("position", position);
			jsonobject.put("des", des);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.applyAddAGRq(userid, groupid, position, des,version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("69", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This raw HashMap cast cannot fail, because map was created as a HashMap.
		return (HashMap) map;

	}
}
