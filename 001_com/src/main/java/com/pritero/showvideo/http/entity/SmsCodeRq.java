/*
 * Builds the parameters for one server call. getMap puts the six public fields and the inherited
 * version, channelID and platform into a JSON object. It adds a "key" from VideoJNIUtil, then
 * wraps the JSON under the code "46" through HttpPostContentUtil as the lone "method" map entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRq extends BaseRequest {
    public String userid;
    public String smscode;
    public String type;
    public String deviceid;
    public String imei;
    public String imsi;


    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();

        try {
            // Null field values are dropped from the JSON by Android's JSONObject.put rather than
            // being sent as null.
            jsonobject.put("userid", userid);
            jsonobject.put("smscode", smscode);
            jsonobject.put("type", type);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("deviceid", deviceid);
            jsonobject.put("imei", imei);
            jsonobject.put("imsi", imsi);
            jsonobject.put("platform", platform);
            // Only userid, smscode, type, version, channelID and platform feed the key; deviceid,
            // imei and imsi go into the JSON but leave the key unchanged.
            jsonobject.put("key", VideoJNIUtil.getSmsCode(userid, smscode, type, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("46", jsonobject));
        } catch (JSONException e) {
            // The exception is only printed; the caller still gets a map, with no "method" entry
            // if the failure came before the put above.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
