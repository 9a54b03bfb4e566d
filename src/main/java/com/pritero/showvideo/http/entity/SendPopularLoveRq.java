/*
 * Builds POST parameters for code "36": getMap puts userid, reciveid, time, deviceid,
 * experiencelevel and the inherited version, channelID and platform into a JSONObject, adds a
 * "key" value computed by VideoJNIUtil, and keeps HttpPostContentUtil's returned string under
 * "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 36 人气值
 * 
 */
public class SendPopularLoveRq extends BaseRequest {

	public String userid;
	public String reciveid;
	public String time;
	public String deviceid;
	public String experiencelevel;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("time", time);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("experiencelevel", experiencelevel);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is derived from userid, reciveid, time, deviceid, version and
			// experiencelevel in that argument order; channelID and platform do not feed it.
			jsonobject.put("key",
					VideoJNIUtil.getSendPopularLoveThree(userid, reciveid, time, deviceid, version, experiencelevel));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("36", jsonobject));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return (HashMap<String, String>) map;

	}

}
