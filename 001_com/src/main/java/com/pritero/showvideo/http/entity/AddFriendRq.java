/*
 * Turns an add-friend request into a form map: getMap puts both user ids plus the inherited
 * version, channelID and platform into a JSON object, and stores what
 * HttpPostContentUtil.sendJSONData returns for code "25" under the "method" key.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 加好友
public class AddFriendRq extends BaseRequest {
	//加好友的那方的用户的id号码，这个是他自己的id号码
	public String userid;
	//你要添加的好友的用户id号码
	public String friendid;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// Android's org.json removes a name whose value is null, so an unset field is simply
			// missing from the JSON.
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonobject));
		} catch (JSONException e) {
			// The map then comes back empty, because the method entry is only added after every
			// put.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
