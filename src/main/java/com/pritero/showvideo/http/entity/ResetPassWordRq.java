/*
 * Builds the password reset request with code "46". getMap puts userid, validatekey and newpass,
 * with the inherited version, channelID and platform, into JSON and adds a key from
 * VideoJNIUtil.resetPassWord.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordRq extends BaseRequest {
	public String userid;
	/** 校验码*/
	public String validatekey;
	/** 新密码*/
	public String newpass;
	

	/**
	 * 得到Map集合
	 */
	@Override
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("validatekey", validatekey);
			jsonobject.put("newpass", newpass);
			
			
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// All six values feed the key in the same order in which they are put into the JSON.
			jsonobject.put("key",VideoJNIUtil.resetPassWord(userid, validatekey, newpass, version, channelID, platform));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("46", jsonobject));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
