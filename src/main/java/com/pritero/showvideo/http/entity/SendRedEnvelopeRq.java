/*
 * Builds the parameters for one server call. getMap writes userid, p, roomid, totalCoin, count and
 * the inherited version, channelID and platform into a JSON object. It adds a "key" from
 * VideoJNIUtil and encodes everything under the code "54" with HttpPostContentUtil. That string is
 * the single "method" entry returned.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedEnvelopeRq  extends  BaseRequest{
    public String userid;
    public String p;
    public String roomid;
    public String totalCoin;
    public String count;

    public HashMap<String, String> getMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Android's JSONObject.put leaves out any name whose value is null, so unset fields
            // are not sent.
            jsonobject.put("userid", userid);
            jsonobject.put("p", p);
            jsonobject.put("roomid", roomid);
            jsonobject.put("totalCoin", totalCoin);
            jsonobject.put("count", count);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // totalCoin and count feed the key along with userid, version, channelID and platform;
            // p and roomid are sent but not passed to it.
            jsonobject.put("key", VideoJNIUtil.sendRedEnvelope(userid,totalCoin,count, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("54", jsonobject));
        } catch (JSONException e)
        {
            // Only the stack trace is printed; the map comes back without "method" if the
            // exception hit before the encode step.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
