/*
 * Builds the request body for method code 46 from the login credentials, the device identifiers,
 * pbrand and the inherited version, channelID and platform. getMap collects them in a JSON object,
 * adds a native key, and stores what sendJSONData returns under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLoginRq extends BaseRequest{
    public String userid; //用户ID
    public String password; //用户密码
    public String deviceid; //设备ID
    public String imei; //电话IMEI
    public String imsi; //电话卡IMSI
    public String pbrand;


    public HashMap<String, String> getMap() {
        HashMap<String, String> output = new HashMap<String, String>();
        JSONObject rootData = new JSONObject();
        try {
            rootData.put("userid", userid);
            rootData.put("password", password);
            rootData.put("deviceid", deviceid);
            rootData.put("imei", imei);
            rootData.put("imsi", imsi);
            rootData.put("pbrand", pbrand);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            String method = "46";
            // The key is computed from eight values, userid, password, deviceid, imei, imsi,
            // version, channelID and platform, so all of them must be set first. pbrand is sent
            // but is not part of the key.
            String key = VideoJNIUtil.validateLoginRq(userid, password, deviceid, imei, imsi, version, channelID, platform);
            rootData.put("key", key);
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }
}
