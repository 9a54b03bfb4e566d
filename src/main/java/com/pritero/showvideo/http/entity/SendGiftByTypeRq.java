/*
 * Builds the POST parameters for a send-gift-by-type call. getMap copies every request field, plus
 * the inherited version, channelID and platform, into a JSONObject. It then adds a key that
 * VideoJNIUtil computes from userid, version, channelID and platform. Finally it hands the object,
 * with code "09", to HttpPostContentUtil and stores the returned string as the method parameter.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftByTypeRq extends BaseRequest {
	public String userid;
	public String p;
	public String reciveid;
	public String roomid;
	public String productid;
	public String value;
	public String count;
	public String descrption;
	public String revicename;
	public String ptype;
	public String issbcast;
	public String imsi;
	public String imei;
	public String deviceid;
	public String iscarom;
	
	
	public HashMap<String,String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset fields are left out of
			// the JSON rather than sent as null.
			jsonobject.put("userid", userid);
			jsonobject.put("p", p);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("productid", productid);
			jsonobject.put("value", value);
			jsonobject.put("count", count);
			jsonobject.put("descrption", descrption);
			jsonobject.put("revicename", revicename);
			jsonobject.put("ptype", ptype);
			jsonobject.put("issbcast", issbcast);
			jsonobject.put("imsi", imsi);
			jsonobject.put("imei", imei);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("iscarom", iscarom);
			jsonobject.put("version", version);  //版本
			jsonobject.put("channelID", channelID);  //渠道
			jsonobject.put("platform", platform);  //平台
				// The key is computed at call time from the current field values, so userid,
				// version, channelID and platform need their final values before getMap runs.
				jsonobject.put("key", VideoJNIUtil.requestSendGiftByType(userid,version,channelID,platform));
			
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("09",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;

	}


}
