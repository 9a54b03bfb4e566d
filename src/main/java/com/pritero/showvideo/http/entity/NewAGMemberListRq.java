/*
 * Assembles the parameters for the guild member list request. getMap copies userid, groupid,
 * mypositon, agid, type, page, richeslevel and role into a JSON object, along with the inherited
 * version, channelID and platform. It attaches a key computed by VideoJNIUtil. The string returned
 * by sendJSONData for code "61" goes under "method" in the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAGMemberListRq extends BaseRequest{
	/**
	 * 用户ID
	 */
	public String userid;
	/**
	 * 公会ID
	 */
	public String groupid;
	/**
	 * 我的公会职位（count值的划分规则：（存在两列）我的公会职位 * 10000 + 搜索类型
	 * 例如：123， 12 * 10000 + 3)
	 */
	public String mypositon;
	/**
	 * 公会ID
	 */
	public String agid;
	/**
	 * 搜索类型 [0:身份用户 1：职务设定 2：禁言列表 3：头衔设置 4:成员名单（和加入的room一模一样）]
	 */
	public String type;
	/**
	 * 页码
	 */
	public String page;
	public String richeslevel;
	public String role;
	
	@SuppressWarnings("unused")
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("mypositon", mypositon);
			jsonobject.put("agid", agid);
			jsonobject.put("type", type);
			jsonobject.put("page", page);
			
			
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("role", role);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			
			
			// The key takes userid, groupid, type, version, channelID and platform. The other JSON
			// fields are sent but do not feed it.
			jsonobject.put("key", VideoJNIUtil.agMemberList(userid, groupid, type, version, channelID, platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("61", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
		
		}
	
	
	
	
}
