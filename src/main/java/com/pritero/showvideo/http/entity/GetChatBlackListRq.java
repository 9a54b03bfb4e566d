/*
 * Builds the request for the chat block list. getMap puts userid, version, channelID and platform
 * into JSON, adds a key from VideoJNIUtil.getChatBlackList, sends the JSON with code "38", and
 * stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatBlackListRq extends BaseRequest
{

	public String userid; //  用户ID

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
			// This key takes only userid and version as inputs.
			jsonobject.put("key", VideoJNIUtil.getChatBlackList(this.userid,this.version));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("38", jsonobject));
		}
		catch (JSONException e)
		{
			// On a JSONException the map has no method entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
