/*
 * Builds the request body for method code 45. getMap copies userid, friendid, paytype, account and
 * the inherited version, channelID and platform into a JSON object, adds a natively computed key,
 * and stores what sendJSONData returns under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayRq extends BaseRequest {

    public String userid;    //String	支付对应用户
    public String friendid; //String  接收用户
    public String paytype; //String  支付方式
    public String account; //String 交易账户
    public String key;

    public HashMap<String, String> getMap(){
        HashMap<String, String> output = new HashMap<String,String>();
        JSONObject rootData = new JSONObject();
        try {
            rootData.put("userid", userid);
            rootData.put("friendid", friendid);
            rootData.put("paytype", paytype);
            rootData.put("account", account);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            String method = "45";
            // The key is derived from userid, friendid, paytype, account and version as they are
            // at call time, so set those fields before calling getMap.
            rootData.put("key", VideoJNIUtil.getUnionPayRq(userid, friendid, paytype, account, version));
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the map comes back empty, because the put into output is the last
        // step in the try.
        return output;
    }

}
