/*
 * Collects the fields of a card payment as a flat string map. Unlike the requests that extend
 * BaseRequest, it declares its own version, builds no JSON, computes no key and adds no "method"
 * wrapper. getMap copies twelve fields under their own names.
 */
package com.pritero.showvideo.http.entity;

import java.util.HashMap;
import java.util.Map;

public class ShenZhouFuPayRq {
    /**
     * VERSION	接口版本号 1
     */
    public String version;

    /**
     * 商户号
     */
    public String merId;


    /**
     * 付款金额 10
     */
    public String payMoney;


    /**
     * 用户订单ID	20
     */
    public String orderId;


    /**
     * 返回地址 1001
     */
    public String returnUrl;


    /**
     * 充值卡密码	20
     */
    public String cardInfo;


    /**
     * 商户用户名	15
     */
    public String merUserName;


    /**
     * 商户用户邮箱	15
     */
    public String merUserMail;


    /**
     * 保留字段 255
     */
    public String privateField;


    /**
     * 校验码类型
     * 取值范围
     * 0-不签名
     * 1-MD5签名
     */
    public String verifyType;


    /**
     * 卡类型
     */
    public String cardTypeCombine;


    /**
     * MD5签名域
     */
    public String md5String;


    /**
     * getMap does not put this field in the map, so it never becomes a parameter.
     */
    public String shenZhouFuURL;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();

        // HashMap accepts null values, so an unset field is kept as a name mapped to null rather
        // than being dropped as in the JSON-based requests.
        map.put("version", version);
        map.put("merId", merId);
        map.put("payMoney", payMoney);
        map.put("orderId", orderId);
        map.put("returnUrl", returnUrl);
        map.put("cardInfo", cardInfo);
        map.put("merUserName", merUserName);
        map.put("merUserMail", merUserMail);
        map.put("privateField", privateField);
        map.put("verifyType", verifyType);
        map.put("cardTypeCombine", cardTypeCombine);
        // getMap computes no signature; the map holds whatever md5String was set to, or null.
        map.put("md5String", md5String);

        // The cast is valid because map was created as a HashMap.
        return (HashMap<String, String>) map;
    }
}
