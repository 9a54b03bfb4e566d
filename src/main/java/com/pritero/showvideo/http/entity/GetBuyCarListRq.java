/*
 * Builds the request for the car list. getMap puts userid, version, channelID and platform into
 * JSON and adds a key from VideoJNIUtil.getBuyCarListRq over those four values. It sends the JSON
 * with code "64" and stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyCarListRq extends BaseRequest
{

	public String userid;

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
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// The key depends on the values put above, so set the fields before calling getMap.
			jsonobject.put("key", VideoJNIUtil.getBuyCarListRq(this.userid,this.version,this.channelID,this.platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
		}
		catch (JSONException e)
		{
			// After a JSONException the map comes back empty.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
