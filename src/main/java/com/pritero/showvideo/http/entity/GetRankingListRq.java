/*
 * Builds POST parameters for a ranking request: getMap puts type, rankingsort and the inherited
 * version, channelID and platform into a JSONObject, sends it with code "07" through
 * HttpPostContentUtil and keeps the returned string under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 07 获取排行榜信息
 * 
 */
public class GetRankingListRq extends BaseRequest {

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();

        JSONObject jsonobject = new JSONObject();
        try {


            // Both fields are strings, so a null one is dropped from the JSON instead of being
            // sent as null.
            jsonobject.put("type", type);
            jsonobject.put("rankingsort", rankingsort);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("07", jsonobject));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return (HashMap<String, String>) map;

    }

    public String rankingsort;

    public String type;
}
