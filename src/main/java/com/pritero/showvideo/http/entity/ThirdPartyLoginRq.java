package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the POST parameters for a third-party login. getMap copies the profile and device fields,
 * plus the inherited version, channelID and platform, into a JSONObject and adds a VideoJNIUtil
 * key. It then stores HttpPostContentUtil's result for code "62" under method.
 */
public class ThirdPartyLoginRq extends BaseRequest {
	public String openid;
	public String username;
	public String headiconurl;
	public String sex;
	public String age;
	public String address;
	public String imsi;
	public String imei;
	public String pbrand;
	public String deviceid;
	

	
	
	
	public HashMap<String,String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("openid", openid);
			jsonobject.put("username", username);
			jsonobject.put("headiconurl", headiconurl);
			jsonobject.put("sex", sex);
			jsonobject.put("age", age);
			jsonobject.put("address", address);
			jsonobject.put("imsi", imsi);
			jsonobject.put("imei", imei);
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("version", version);  //版本
			jsonobject.put("channelID", channelID);  //渠道
			jsonobject.put("platform", platform);  //平台
				// openid is the only request field that feeds the key, together with version,
				// channelID and platform. The profile and device fields are sent but are not part
				// of it.
				jsonobject.put("key", VideoJNIUtil.thirdPartyLoginRq(openid,version,channelID,platform));
			
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62",jsonobject));
		} catch (JSONException e) {
			// If a put throws, the trace is printed and an empty map is returned, since method is
			// added last.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;

	}

}
