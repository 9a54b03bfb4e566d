/*
 * Builds the form data for the "68" call. The request fields and the inherited version, channelID
 * and platform go into a JSONObject together with a key from VideoJNIUtil. HttpPostContentUtil
 * turns the code and the JSON into a string, which becomes the single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AGCheckingRq extends BaseRequest{

	public String userid;	//用户id
	public String friendid;	//好友id
	public String groupid;	//群id
	public String mypositon;
	public String type;
	
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid",userid);
			jsonobject.put("friendid",friendid);
			jsonobject.put("groupid",groupid);
			jsonobject.put("mypositon",mypositon);
			jsonobject.put("type",type);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
			// The key takes userid, groupid, mypositon, version, channelID and platform; friendid
			// and type are sent but do not affect it.
			jsonobject.put("key",VideoJNIUtil.agChecking(userid, groupid, mypositon, version, channelID,platform));
			map.put("method",HttpPostContentUtil.getInstance().
					sendJSONData("68",jsonobject));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
