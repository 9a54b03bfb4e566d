/*
 * Builds the form parameters for a goods request. userid, p, sku, pcount and count, plus the
 * inherited version, channelID and platform, go into JSON with a VideoJNIUtil key. sendJSONData
 * under code "62" yields the "method" value.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinIDGoodsRq extends BaseRequest {
	public String userid;
	public String p;
	public String sku;
	public String pcount;
	public String count;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// The five values are sent as given, as strings. A null one is omitted from the JSON
			// by put.
			jsonobject.put("userid", userid);
			jsonobject.put("p", p);
			jsonobject.put("sku", sku);
			jsonobject.put("pcount", pcount);
			jsonobject.put("count", count);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// p, sku, pcount and count are not passed to the key computation; only userid and the
			// three inherited values are.
			String key = VideoJNIUtil.requestJoinIDGoods(userid, version, channelID, platform);
			jsonobject.put("key", key);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
