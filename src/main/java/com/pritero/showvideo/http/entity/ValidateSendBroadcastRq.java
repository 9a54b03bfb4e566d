/*
 * Builds the request body for method code 52 that sends a chat broadcast. getMap puts userid, p,
 * type, content, roomid and the inherited version, channelID and platform into a JSON object, adds
 * a native key, and stores the sendJSONData result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送广播
 */
public class ValidateSendBroadcastRq extends BaseRequest {
    public String userid; // 对应用户
    public String p; // 密码身份验证
    public String type; // 广播级别
    public String content; // 聊天内容
    public String roomid; // 房间ID

    public HashMap<String, String> getMap() {
        HashMap<String, String> output = new HashMap<String, String>();
        JSONObject rootData = new JSONObject();
        try {
            rootData.put("userid", userid);
            rootData.put("p", p);
            rootData.put("type", type);
            rootData.put("content", content);
            rootData.put("roomid", roomid);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            String method = "52";
            // Only userid, type, version, channelID and platform feed the key. p, content and
            // roomid travel in the JSON but are not part of the key.
            String key = VideoJNIUtil.validateSendBroadcast(userid, type, version, channelID, platform);
            rootData.put("key", key);
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        }catch(JSONException e){
            e.printStackTrace();
        }
        return output;
    }
}
