/*
 * Builds the request for sending a gift with code "09". getMap copies the gift fields, roomid and
 * the inherited version, channelID and platform into JSON. It adds a key from
 * VideoJNIUtil.getCommomGoodInfo and stores the output of sendJSONData under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCommonGoodRq extends BaseRequest {
	/** 用户id*/
	public String userid;
	/** 赠送人*/
	public String p;
	/** 接收者id  */
	public String reciveid;
	/** 礼物id  */
	public String productid;
	/** 礼物价值 */
	public String value;
	/** 礼物数量 */
	public String count;
	/** 礼物描述*/
	public String descrption;
	/** 接收者名字 */
	public String revicename;
	public String roomid;

	
	/**
	 * 得到Map集合
	 */
	@Override
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("p", p);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("productid", productid);
			jsonobject.put("value", value);
			jsonobject.put("count", count);
			jsonobject.put("descrption", descrption);
			jsonobject.put("revicename", revicename);
			
			
			jsonobject.put("roomid", roomid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key takes userid, reciveid, productid, value, count, descrption and revicename
			// in that order; p and roomid are sent but do not enter it.
			jsonobject.put("key",VideoJNIUtil.getCommomGoodInfo(userid, reciveid, productid, value, count, descrption, revicename));
			map.put("method",HttpPostContentUtil.getInstance().sendJSONData("09", jsonobject));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException was caught, the map is empty and callers get no "method" entry.
		return (HashMap<String, String>) map;
	}
}
