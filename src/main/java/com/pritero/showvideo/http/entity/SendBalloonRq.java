/*
 * Builds the form parameters for sending a balloon. Nine request fields (user, receiver, count,
 * time, x, y, device, level and pbrand) plus the inherited version, channelID and platform go into
 * JSON. A VideoJNIUtil key is added, and sendJSONData under code "36" gives the "method" value.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBalloonRq extends BaseRequest {
	public String userid;
	public String reciveid;
	public String count;
	public String time;
	public String x;
	public String y;
	public String deviceid;
	public String experiencelevel;
	public String pbrand;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("count", count);
			jsonobject.put("time", time);
			// x and y are strings here, so a coordinate such as "120" is sent as JSON text, not as
			// a number.
			jsonobject.put("x", x);
			jsonobject.put("y", y);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("experiencelevel", experiencelevel);
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Only userid and the three inherited values go into the key. The receiver, count,
			// coordinates and device data are sent but are not part of it.
			String key = VideoJNIUtil.requestSendBalloon(userid, version, channelID, platform);
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("36", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty map is returned if a JSONException was caught, since "method" is put last.
		return (HashMap<String, String>) map;
	}
}
