/*
 * Builds the POST map for a paged car-owner query. userid, richeslevel, carid, category and page,
 * plus the inherited version, channelID and platform, go into JSON with a VideoJNIUtil key, and
 * HttpPostContentUtil wraps the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCarOwnerListRq extends BaseRequest {
	public String userid;
	public String richeslevel;
	public String carid;
	public String category;
	public String page;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("carid", carid);
			jsonobject.put("category", category);
			jsonobject.put("page", page);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key sees only userid, version, channelID, platform and "126"; carid, category
			// and page do not affect it.
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "126");
			jsonobject.put("key", key);
			// GetCategoryCarListRq passes the same "64" here, so in what is built the key codes
			// "126" and "127" are what differ between the two requests.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
