/*
 * Builds the parameters for one server call. getMap puts userid, noticeid and the inherited
 * version, channelID and platform into a JSON object. It adds a "key" from VideoJNIUtil, then
 * stores the JSON, encoded by HttpPostContentUtil under the code "04", as the single "method"
 * entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeRq extends BaseRequest
{
    public String userid;
    public String noticeid;

    public HashMap<String, String> getMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("userid", userid);
            jsonobject.put("noticeid", noticeid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The arguments go in the order userid, noticeid, channelID, version, which differs
            // from the JSON order; platform is sent but not passed to the key.
            jsonobject.put("key", VideoJNIUtil.getSystemNotice(userid, noticeid, channelID, version));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("04", jsonobject));
        } catch (JSONException e)
        {
            // On a JSONException the trace is printed and the returned map lacks "method".
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
