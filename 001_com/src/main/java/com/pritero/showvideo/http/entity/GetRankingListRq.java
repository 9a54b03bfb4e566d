/*
 * Builds the POST parameters for a ranking-list query. getMap copies type, rankingsort and the
 * inherited version, channelID and platform into a JSON object, then stores sendJSONData's output
 * for code "07" under "method"; no "key" entry is added here.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRankingListRq extends BaseRequest{
	/**
	 * 排行榜类型
	 */
	public String type;
	
	/**
	 * 排行时间范围
	 */
	public String rankingsort;
	
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject=new JSONObject();
		try {
		    jsonobject.put("type", type);
		    jsonobject.put("rankingsort", rankingsort);
		    jsonobject.put("version", version);
		    jsonobject.put("channelID", channelID);
		    jsonobject.put("platform", platform);

		
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("07", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}


	
}
