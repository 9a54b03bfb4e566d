/*
 * Builds the parameters for one server call. getMap puts userid, oldpass, newpass and the
 * inherited version, channelID and platform into a JSON object. That object, encoded under the
 * code "24" by HttpPostContentUtil, becomes the single "method" map entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码的请求
 *
 */
public class SetPassRq extends BaseRequest
{
    public String userid;
    public String oldpass;
    public String newpass;

    public HashMap<String, String> getMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Android's JSONObject.put drops names whose value is null, so an unset password field
            // is missing from the JSON rather than null.
            jsonobject.put("userid", userid);
            jsonobject.put("oldpass", oldpass);
            jsonobject.put("newpass", newpass);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // This JSON gets no "key" entry, unlike the requests that call VideoJNIUtil.
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("24", jsonobject));
        } catch (JSONException e)
        {
            // The trace is printed and an empty map is returned if encoding was not reached.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
