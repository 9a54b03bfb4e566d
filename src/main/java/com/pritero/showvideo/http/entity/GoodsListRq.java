/*
 * Builds the POST parameters for the goods list request. getMap puts updateDate, type and the
 * fixed strings "0.0" for lat and lon into a JSON object, passes it with code "10" to
 * HttpPostContentUtil, and stores the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表请求实体
 *
 */
public class GoodsListRq extends BaseRequest {
	/**
	 * 更新时间，第一次提交为空 。
	 */
	public String updateDate;
	/**
	 * 客户端平台 ：ios android
	 */
	public String type = "android";
	/**
	  * 用户经度（可不传 传0.0都行）
	  */
	public String lat;
	/**
	  * 用户纬度（可不传 传0.0都行）
	  */
	public String lon;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// With a null updateDate, org.json drops the mapping, so the first request sends no
			// updateDate name at all rather than an empty value.
			jsonobject.put("updateDate", updateDate);
			jsonobject.put("type", type);
			jsonobject.put("lat", "0.0");
			jsonobject.put("lon", "0.0");
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("10", jsonobject));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
		
	}


}
