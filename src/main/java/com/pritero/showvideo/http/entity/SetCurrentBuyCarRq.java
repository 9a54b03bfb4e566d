/*
 * Builds the parameters for one server call. getMap puts userid, carid and the inherited version,
 * channelID and platform into a JSON object. It adds a "key" from VideoJNIUtil.getMyCarListRq and
 * passes the JSON with the code "27" to HttpPostContentUtil. The result becomes the single
 * "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCurrentBuyCarRq extends BaseRequest
{
    public String userid;
    public String carid;

    public HashMap<String, String> getMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Null values are omitted from the JSON by Android's JSONObject.put.
            jsonobject.put("userid", userid);
            jsonobject.put("carid", carid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key is computed from userid, version, channelID and platform only, so carid does
            // not change it.
            jsonobject.put("key", VideoJNIUtil.getMyCarListRq(userid, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("27", jsonobject));
        } catch (JSONException e)
        {
            // On a JSONException the trace is printed and the map may lack "method".
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
