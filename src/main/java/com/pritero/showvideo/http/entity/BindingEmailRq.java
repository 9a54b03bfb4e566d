/*
 * Builds POST parameters for a request with a user id and email: getMap puts these and the
 * inherited version, channelID and platform into a JSONObject, sends it with code "25" through
 * HttpPostContentUtil and keeps the returned string under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingEmailRq extends BaseRequest {

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();

        JSONObject jsonobject = new JSONObject();
        try {

            // A null field is left out of the JSON, because JSONObject.put removes the key for a
            // null value.
            jsonobject.put("userid", userid);
            jsonobject.put("email", email);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonobject));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return (HashMap<String, String>) map;

    }

    public String userid;

    public String email;



}
