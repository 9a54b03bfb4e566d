/*
 * Builds the parameters for one server call. getMap copies the nine profile and device fields plus
 * the inherited version, channelID and platform into a JSON object. It adds a "key" from
 * VideoJNIUtil and encodes the whole object under the code "62" via HttpPostContentUtil. The
 * result becomes the only "method" entry of the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginRq extends BaseRequest {
    /**
     * 第三方用户的账户ID
     */
    public String openid;
    /**
     * 第三方用户的用户名	String(255)
     */
    public String username;
    /**
     * 第三方用户的头像地址	String(255)
     */
    public String headiconurl;
    /**
     * 用户性别
     * 1-男性
     * 2-女性
     * 3-保密
     */
    public String sex;
    /**
     * 用户年龄
     */
    public String age;
    /**
     * 定位的用户地址	String(255)
     */
    public String address;
    /**
     * 用户的imsi号码	String(255)
     */
    public String imsi;
    /**
     * 用户的imei号码	String(255)
     */
    public String imei;
    /**
     * 用户的deviceid号码	String(255)
     */
    public String deviceid;

    public HashMap<String, String> getMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Unset fields are null and are left out of the JSON, because Android's JSONObject.put
            // removes a name whose value is null.
            jsonobject.put("openid", openid);
            jsonobject.put("username", username);
            jsonobject.put("headiconurl", headiconurl);
            jsonobject.put("sex", sex);
            jsonobject.put("age", age);
            jsonobject.put("address", address);
            jsonobject.put("imsi", imsi);
            jsonobject.put("imei", imei);
            jsonobject.put("deviceid", deviceid);

            // The three inherited fields are added after the profile fields; JSON object key order
            // carries no meaning.
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Of the profile fields only openid enters the key, together with version, channelID
            // and platform; username, sex, age, address and the device ids can change without
            // changing the key.
            jsonobject.put("key", VideoJNIUtil.thirdPartyLoginRq(openid, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
        } catch (JSONException e)
        {
            // The exception is printed and swallowed; the map is then returned without a "method"
            // entry if the encode step was not reached.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
