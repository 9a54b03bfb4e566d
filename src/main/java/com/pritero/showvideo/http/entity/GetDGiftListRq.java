/*
 * Builds the request for code "25". userid and type, with the inherited version, channelID and
 * platform, go into JSON with a key from VideoJNIUtil, and the string HttpPostContentUtil returns
 * becomes the "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDGiftListRq  extends BaseRequest{

	public String userid;
	public String type;
	
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid",userid);
			jsonobject.put("type",type);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
			// The key covers userid, version, channelID and platform; type is sent but not passed
			// to requestGetDGiftList.
			jsonobject.put("key",VideoJNIUtil.requestGetDGiftList(userid, version, channelID,platform));
			map.put("method",HttpPostContentUtil.getInstance().
					sendJSONData("25",jsonobject));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
