/*
 * Builds the parameters for an order request sent with code "27". userid, friendid, paytype and
 * account go into JSON together with the inherited version, channelID and platform. A key from
 * VideoJNIUtil.getOrderPayDataInfo is added.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayRq extends BaseRequest{
	
	public String userid;
	public String friendid;
	public String paytype;
	public String account;
	public String key;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("paytype", paytype);
			jsonobject.put("account", account);
			
			
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			
			
			// The key is computed from the four request fields alone. version, channelID and
			// platform are sent but not passed to it.
			jsonobject.put("key", VideoJNIUtil.getOrderPayDataInfo(userid, friendid, paytype, account));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("27", jsonobject));
			} catch (JSONException e) {
			e.printStackTrace();
			}
	return (HashMap<String, String>) map;
}
}
