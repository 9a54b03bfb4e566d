/*
 * Builds the POST parameters for a latest-message query. getMap puts userid, sid, pid, aid and the
 * inherited version, channelID and platform into JSON, adds a key from
 * VideoJNIUtil.getMessageList, and stores sendJSONData's output for code "90" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestMessageRq extends BaseRequest{
	/**
	 * 用户id
	 */
	public String userid;
	public String sid;
	public String pid;
	public String aid;

	
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("sid", sid);
			jsonobject.put("pid", pid);
			jsonobject.put("aid", aid);

			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed from userid, version, channelID and platform only; sid, pid and
			// aid are sent in the JSON but do not feed the key.
			jsonobject.put("key", VideoJNIUtil.getMessageList(userid,  version, channelID, platform));

		
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", jsonobject));
		} catch (JSONException e) {
			// If an exception is caught, the returned map holds no "method" entry.
			e.printStackTrace();
		}

		return map;
	}


	
}
