/*
 * Turns an email-binding request into a form map: getMap puts the user id, the email and the
 * inherited version, channelID and platform into a JSON object, and stores what sendJSONData
 * returns for code "25" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 绑定邮箱
public class BindingEmailRq extends BaseRequest {
	//用户账号
	public String userid;
	//邮箱地址
	public String email;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("email", email);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
