/*
 * Builds the request for a group's daily reward info. getMap puts userid, groupid and the
 * inherited version, channelID and platform into JSON, then adds a key from
 * VideoJNIUtil.getAgDailyRewardInfo over those same five values. It sends the JSON with code "63"
 * and stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAgDailyRewardInfoRq extends BaseRequest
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
			// Fields are read when getMap runs, so set them first; JSONObject.put leaves out a
			// null value.
			jsonobject.put("userid", this.userid);
			jsonobject.put("groupid", this.groupid);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			jsonobject.put("key", VideoJNIUtil.getAgDailyRewardInfo(this.userid,this.groupid,this.version,this.channelID,this.platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("63", jsonobject));
		}
		catch (JSONException e)
		{
			// On a JSONException the map is returned without a method entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
