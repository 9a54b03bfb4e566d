/*
 * Builds the request for the default guardian list. getMap puts userid, friendid, version,
 * channelID and platform into JSON, adds a key from VideoJNIUtil.selectGuardianListRq, sends the
 * JSON with code "37", and stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultGuardianRq extends BaseRequest
{

	public String userid; //  用户ID

	public String friendid; //  好友ID

	/**
	 * 封装为map集合并且返回JSON数据
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> getMap()
	{

		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();

		try
		{
			jsonobject.put("userid", this.userid);
			jsonobject.put("friendid", this.friendid);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// The key is derived from userid, version, channelID and platform; friendid goes into
			// the JSON but not into the key.
			jsonobject.put("key", VideoJNIUtil.selectGuardianListRq(this.userid,this.version,this.channelID,this.platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
		}
		catch (JSONException e)
		{
			// After a JSONException the returned map is empty.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
