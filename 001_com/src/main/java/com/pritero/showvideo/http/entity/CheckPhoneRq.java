/*
 * Builds the parameters for a phone check: the fields below go into a JSON object along with a key
 * from VideoJNIUtil.getCheckPhone. That object goes to HttpPostContentUtil.sendJSONData under the
 * code "46". The result becomes the only "method" entry of the map getMap returns. A null field is
 * left out of the JSON, because org.json's put removes a name whose value is null.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneRq extends BaseRequest {
	
	
	public String userid;
	public String phonenumber;
	public String type;


	public String deviceid;
	public String imei;
	public String imsi;
	
	public String version;
	public String channelID;
	private String platform = "android";

	public HashMap<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("phonenumber", phonenumber);
			jsonObject.put("type", type);
			jsonObject.put("deviceid", deviceid);
			jsonObject.put("imei", imei);
			jsonObject.put("imsi", imsi);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			jsonObject.put("platform", platform);
			// The key takes only userid, phonenumber, type, version, channelID and platform, so
			// deviceid, imei and imsi are sent without being passed in.
			jsonObject.put("key", VideoJNIUtil.getCheckPhone( userid,  phonenumber,  type,  version,  channelID,  platform));

			params.put("method", HttpPostContentUtil.getInstance().sendJSONData("46", jsonObject));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The cast always succeeds because params was created as a HashMap; if a put throws, the
		// map comes back empty with no "method" entry.
		return (HashMap<String, String>) params;
	}

}
