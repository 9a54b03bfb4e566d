/*
 * Builds the honor-list request: getMap puts userid, version, channelID and platform into JSON and
 * stores the result of sending it with code "10" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHonorListRq extends BaseRequest
{

	public String userid; // 用户iD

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

			// Unlike the other requests here, no key entry is added before sending.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10", jsonobject));
		}
		catch (JSONException e)
		{
			// If a put throws, the map comes back empty.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
