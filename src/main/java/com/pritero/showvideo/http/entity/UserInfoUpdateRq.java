/*
 * Builds the request body for method code 06 that sends the edited username, age, address, sex and
 * date together with the inherited version, channelID and platform. getMap puts them into a JSON
 * object and keeps the sendJSONData result under "method"; no native key is added.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateRq extends BaseRequest{
    public String userid; // 对应用户
    public String username; // 用户昵称
    public String age; // 年龄
    public String address; // 地址
    public String sex;  // 性别
    public String date;

    public HashMap<String, String> getMap(){
        HashMap<String, String> output = new HashMap<String,String>();
        JSONObject rootData = new JSONObject();
        try {
            rootData.put("userid", userid);
            rootData.put("username", username);
            rootData.put("age", age);
            rootData.put("address", address);
            rootData.put("sex", sex);
            rootData.put("date", date);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            String method = "06";
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the returned map is empty, because the put into output is the last
        // step in the try.
        return output;
    }
}
