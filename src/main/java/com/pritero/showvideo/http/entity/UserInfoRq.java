/*
 * Builds the request body for method code 04 that asks for the data of friendid on behalf of
 * userid. getMap puts both IDs and the inherited version, channelID and platform into a JSON
 * object, adds a native key, and stores the sendJSONData result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRq extends BaseRequest {

    public String userid; //String	对应用户
    public String friendid; //String	查询的用户

    public HashMap<String, String> getMap(){
        HashMap<String, String> output = new HashMap<String, String>();
        JSONObject rootData = new JSONObject();
        try {
            rootData.put("userid", userid);
            rootData.put("friendid", friendid);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            String method = "04";
            // The key depends only on userid and friendid.
            rootData.put("key", VideoJNIUtil.getUserInfo(userid, friendid));
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }
}
