/*
 * Builds the parameters for one server call. getMap puts the nine order fields and the inherited
 * version, channelID and platform into a JSON object. It adds a "key" computed by VideoJNIUtil
 * from the nine order fields and encodes the result under the code "27" through
 * HttpPostContentUtil. The output is the single "method" entry of the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenZhouFuOrderPayRq extends BaseRequest {
    public String userid;
    public String friendid;
    /**
     * 支付方式
     * 2- 神州行充值
     * 3-联通充值卡
     * 默认是：2
     */

    public String paytype = "2";
    /**
     * 充值帐号
     */
    public String account;
    /**
     * 充值卡类型
     * 取值范围
     * SZX-神州行
     * UNICOM-联通卡
     */

    public String cardTypeCombine;
    /**
     * 卡序列号
     */
    public String cardCode;
    public String cardPassword;
    /**
     * 是否是特价
     * 1-是特价
     * 0-不是特价
     * 默认是：0
     */
    public String param = "0";
    /**
     * 客户端生成的时间
     */
    public String time;

    public String key;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("friendid", friendid);
            // paytype and param start as "2" and "0", so they are sent even if the caller never
            // sets them; other unset fields are null and dropped by Android's JSONObject.put.
            jsonobject.put("paytype", paytype);
            jsonobject.put("account", account);
            jsonobject.put("cardTypeCombine", cardTypeCombine);
            jsonobject.put("cardCode", cardCode);
            // The card password goes both into the JSON and into the key computation below.
            jsonobject.put("cardPassword", cardPassword);
            jsonobject.put("param", param);
            jsonobject.put("time", time);

            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // All nine order fields feed the key, in declaration order; the inherited version,
            // channelID and platform are sent but not passed to it.
            jsonobject.put("key", VideoJNIUtil.getShenZhouFuOrderPayDataInfo(userid, friendid, paytype, account, cardTypeCombine, cardCode, cardPassword, param, time));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("27", jsonobject));
        } catch (JSONException e) {
            // The trace is printed and the map comes back without "method" if the exception came
            // before encoding.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
