/*
 * Builds the POST parameters for the red envelope request. getMap puts userid, roomid, sign and
 * the version, channelID and platform fields from BaseRequest into a JSON object, adds a key, and
 * stores HttpPostContentUtil's result for code "54" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 敲红包请求实体rq
 *
 */
public class KnockRedEnvelopeRq extends BaseRequest {
	/**
	 * 用户ID
	 */
	public String userid;
	
	/**
	 * 房间id
	 */
	public String roomid;
	
	/**
	 * 红包签名
	 */
	public String sign;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("sign", sign);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key takes all six values, userid, roomid, sign, version, channelID and platform,
			// in this order, so each must be set before getMap is called.
			jsonobject.put("key", VideoJNIUtil.knockRedEnvelope(userid, roomid, sign, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("54", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}


}
