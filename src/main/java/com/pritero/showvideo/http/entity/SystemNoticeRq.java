/*
 * Builds POST parameters: getMap puts userid, noticeid and the inherited version, channelID and
 * platform into a JSONObject, adds a "key" from VideoJNIUtil, and stores HttpPostContentUtil's
 * result for code "04" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 04 获取系统通知
 * 
 */
public class SystemNoticeRq extends BaseRequest {

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("noticeid", noticeid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key takes userid, noticeid, channelID and version in that order; platform does
			// not feed it.
			jsonobject.put("key", VideoJNIUtil.getSystemNotice(userid, noticeid, channelID, version));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("04", jsonobject));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

	public String userid;

	public String noticeid;

}
