/*
 * Builds the "46" phone-check call. User, phone, type and device identifiers, plus version,
 * channelID and the fixed platform, go into JSON with a key from VideoJNIUtil.getCheckPhone. The
 * string from HttpPostContentUtil is stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 手机验证请求类
 */
public class CheckPhoneRq extends BaseRequest{

	/** 用户id */
	public	String userid;
	/** 用户手机号码 */			
	public String phonenumber;
	/** 类型 */
	public String type;
	/** 操作系统的唯一识别码 */
	public String deviceid;
	/** 手机IMEI */
	public String imei;
	/** 手机IMSI */
	public String imsi;
	/** 当前用户版本号 */
	public String version;
	/** 渠道id */
	public String channelID;
	
	/**
	 * Always "android" and private, so callers cannot change the platform value that is sent and
	 * passed to getCheckPhone.
	 */
	private String platform = "android";
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid",userid);
			jsonobject.put("phonenumber", phonenumber);
			jsonobject.put("type", type);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("imei", imei);
			jsonobject.put("imsi", imsi);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key uses userid, phonenumber, type, version, channelID and platform; deviceid,
			// imei and imsi are sent but not passed to it.
			jsonobject.put("key", VideoJNIUtil.getCheckPhone(userid, phonenumber, type, version, channelID,platform));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("46",jsonobject));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
