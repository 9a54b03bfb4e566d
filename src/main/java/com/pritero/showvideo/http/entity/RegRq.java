/*
 * Builds the registration request. getMap packs the account and device fields plus the inherited
 * version, channelID and platform into a JSON object. It adds a key that VideoJNIUtil.getRegInfo
 * computes from six of them, then hands the object to sendJSONData with code "01".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegRq extends BaseRequest {
	/** 用户名 */
	public String username;
	/** 用户密码 */
	public String userpass;
	/** imei号 */
	public String imei;
	/** 手机的sim卡号 */
	public String imsi;
	/** 性别 */
	public String sex;
	/** 设备id */
	public String deviceid;
	public String pbrand;
	

	/**
	 * 得到Map集合
	 */
	@Override
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key instead of storing null, so any
			// unset field is left out of the JSON.
			jsonobject.put("username", username);
			jsonobject.put("userpass", userpass);
			jsonobject.put("imei", imei);
			jsonobject.put("imsi", imsi);
			jsonobject.put("sex", sex);
			jsonobject.put("deviceid", deviceid);
			
			
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key",VideoJNIUtil.getRegInfo(username, userpass, imsi, sex, channelID, imei));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("01", jsonobject));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
