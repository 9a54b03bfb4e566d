/*
 * Builds the car purchase request. getMap puts userid, carid, type, p and the inherited version,
 * channelID and platform into JSON. It adds a key from VideoJNIUtil.getBuyCarRq over userid,
 * carid, version, channelID and platform, sends the JSON with code "64", and stores the result
 * under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyCarRq extends BaseRequest
{

	public String userid; // 用户id

	public String carid; // 购买座驾的ID

	public String type; // 购买类型 ：金币 ：0 , 人民币：1
	
	public String p; // 购买座驾时效的长度值 ， 花费金币数从订单列表“value”获取 
	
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
			jsonobject.put("carid", this.carid);
			jsonobject.put("type", this.type);
			jsonobject.put("p", this.p);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// The key is computed over userid, carid, version, channelID and platform only; type
			// and p travel in the JSON.
			jsonobject.put("key", VideoJNIUtil.getBuyCarRq(this.userid,this.carid,this.version,this.channelID,this.platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
		}
		catch (JSONException e)
		{
			// If a put throws, the map is returned without a method entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
