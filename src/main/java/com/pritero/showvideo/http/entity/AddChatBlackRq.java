/*
 * Builds the form map for adding a user to the chat blacklist: getMap puts userid, friendid and
 * the inherited version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.getAddChatBlack, and stores what sendJSONData returns for code "37" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 加入聊天黑名单
public class AddChatBlackRq extends BaseRequest {
	//自己的用户id号码
	public String userid;
	//要拉黑的用户id号码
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
			// The key takes only userid, friendid and version, not channelID or platform.
			jsonobject.put("key", VideoJNIUtil.getAddChatBlack(userid,friendid, version));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
