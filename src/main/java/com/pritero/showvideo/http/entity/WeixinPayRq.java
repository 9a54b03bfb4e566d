/*
 * Builds the request body for method code 94. getMap puts userid, friendid, paytype, account and
 * the inherited version, channelID and platform into a JSON object, adds a native key, and stores
 * the sendJSONData result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayRq extends BaseRequest {

    public String userid; //String	支付对应用户
    public String friendid; //String  接收用户
    /**
     * Defaults to "5", so paytype is sent even when the caller never sets it.
     */
    public String paytype = "5"; //String  支付方式
    public String account; //String 交易账户
    public String key;

    public HashMap<String, String> getMap(){
        HashMap<String, String> output = new HashMap<String, String>();
        JSONObject rootData = new JSONObject();
        try {
            rootData.put("userid", userid);
            rootData.put("friendid", friendid);
            rootData.put("paytype", paytype);
            rootData.put("account", account);
            rootData.put("version", version);
            rootData.put("channelID", channelID);
            rootData.put("platform", platform);
            String method = "94";
            // The key takes only userid, version, channelID and platform.
            rootData.put("key", VideoJNIUtil.weixinPay(userid, version, channelID, platform));
            output.put("method", HttpPostContentUtil.getInstance().sendJSONData(method, rootData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }


}
