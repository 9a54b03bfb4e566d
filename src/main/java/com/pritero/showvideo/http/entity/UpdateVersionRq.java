/*
 * Builds the request body for method code 04 from pbrand, the device identifiers, userid and the
 * inherited version, channelID and platform. getMap puts them into a JSON object and stores the
 * string that sendJSONData returns under the single key "method"; no key field is computed here.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionRq extends BaseRequest {
    public String deviceid;    //String	设备ID
    public String imsi;     //String	电话卡IMSI
    public String imei;     //String	电话IMEI
    public String userid;   //String	用户ID
    public String pbrand;

    public HashMap<String, String> getMap() {
        HashMap<String, String> output = new HashMap<String, String>();
        JSONObject rootData = new JSONObject();
        try {
            // A field left null is simply omitted, since JSONObject.put with a null value removes
            // that name.
            rootData.put("pbrand", pbrand);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            rootData.put("deviceid", deviceid);
            rootData.put("imsi", imsi);
            rootData.put("imei", imei);
            rootData.put("userid", userid);
            String method = "04";
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }
}
