/*
 * Builds the request to claim a group reward. getMap puts userid, groupid, version, channelID and
 * platform into JSON and adds a key from VideoJNIUtil.getAgReward over those five values. It sends
 * the JSON with code "64" and stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAgRewardRq extends BaseRequest
{

	public String userid; // 用户iD

	public String groupid; // 军团ID 
	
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
			jsonobject.put("groupid", this.groupid);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// The key is derived from the values already put, so every field must be set before
			// getMap is called.
			jsonobject.put("key", VideoJNIUtil.getAgReward(this.userid,this.groupid,this.version,this.channelID,this.platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
		}
		catch (JSONException e)
		{
			// If a put throws, the returned map has no method entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
