package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the POST parameters for an SMS code request. getMap puts the six request fields and the
 * inherited version, channelID and platform into a JSONObject and adds a VideoJNIUtil key. It then
 * stores HttpPostContentUtil's result for code "46" under method.
 */
public class SmsCodeRq extends BaseRequest {
	public String userid;
	public String smscode;
	public String type;
	public String deviceid;
	public String imei;
	public String imsi;

	
	public HashMap<String,String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("smscode", smscode);
			jsonobject.put("type", type);
			jsonobject.put("version", version);  //版本
			jsonobject.put("channelID", channelID);  //渠道
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("imei", imei);
			jsonobject.put("imsi", imsi);
			jsonobject.put("platform", platform);  //平台
				// The key is computed from userid, smscode, type, version, channelID and platform.
				// deviceid, imei and imsi are sent but do not feed it.
				jsonobject.put("key", VideoJNIUtil.getSmsCode(userid,smscode,type,version,channelID,platform));
			
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("46",jsonobject));
		} catch (JSONException e) {
			// On a JSONException the trace is printed and the returned map has no method entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;

	}

}
