/*
 * Builds the form map for cancelling a guardianship: getMap puts userid, friendid and the
 * inherited version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.cancelGuardianRq, and stores what sendJSONData returns for code "78" under
 * "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//取消守护
public class CancelGuardianRq extends BaseRequest {

	public String userid;
	public String friendid;


	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed from userid, version, channelID and platform; friendid does not
			// enter it.
			jsonobject.put("key", VideoJNIUtil.cancelGuardianRq(userid,version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("78", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap) map;

	}
}
