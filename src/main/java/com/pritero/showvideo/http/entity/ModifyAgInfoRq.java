/*
 * Builds the POST parameters for changing guild information. getMap puts userid, groupid, agname,
 * agshortname, adnotice and the version, channelID and platform fields from BaseRequest into a
 * JSON object. It adds a key, passes the object with code "65" to HttpPostContentUtil, and stores
 * the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改公会信息请求参数
 *
 */
public class ModifyAgInfoRq extends BaseRequest {
	/**
	 *  用户ID
	 */
	public String userid;

	/**
	 *  公会id
	 */
	public String groupid;

	/**
	 *  修改公会名字
	 */
	public String agname;

	/**
	 * 修改公会简称
	 */
	public String agshortname;

	/**
	 * 修改公告公告
	 */
	public String adnotice;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			// Any of agname, agshortname or adnotice left null is dropped from the JSON by
			// org.json rather than sent as a null value.
			jsonobject.put("agname", agname);
			jsonobject.put("agshortname", agshortname);
			jsonobject.put("adnotice", adnotice);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed from userid, groupid, version, channelID and platform, in this
			// argument order.
			jsonobject.put("key", VideoJNIUtil.modifyAgInfo(userid, groupid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("65", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}


}
