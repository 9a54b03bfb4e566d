/*
 * Builds the parameters for a guardian request sent with code "78". getMap writes all nine request
 * fields and the inherited version, channelID and platform into one JSON object. It adds a key
 * computed by VideoJNIUtil from userid, type, version, channelID and platform, and returns the
 * string from sendJSONData under "method". A field left null is dropped from the JSON, because
 * JSONObject.put with a null value removes the key.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenGuardianRq extends BaseRequest{
	
	/**
	 * 守护者ID
	 */
	public String userid;
	/**
	 * 仅当type为3时有值,表示修改守护的用户Id
	 */
	public String p;
	/**
	 * 守护的用户Id
	 */
	public String friendid;
	/**
	 * 1-开通守护，2-身份变更（实际未变，只是变更身份名字），3-修改守护，
	 * 4-续费，5-续费状态变更（变更是否续费状态），6-月守护取消
	 */
	public String type;
	/**
	 * 时长,月守护时传本来的年月日,代金券时传0,即时扣款按0处理
	 */
	public String time;
	/**
	 * #月守护时有值，1表开通，2表变更，3表续费状态变更，4表取消
	 */
	public String isdelete;
	/**
	 * 是否要续费,1表续费，0表不续费，type=5此字段值与isdelete值必须相同
	 */
	public String iskeeppay;
	/**
	 * 守护的身份Id，type=1,2,3,4纯在且有效
	 */
	public String guardianid;
	/**
	 * 守护的星座序号1-12，确保开通年守护时有效（12位星座冻结哪些点？）
	 */
	public String gconstellatory;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("p", p);
			jsonobject.put("friendid", friendid);
			jsonobject.put("type", type);
			jsonobject.put("time", time);
			jsonobject.put("isdelete", isdelete);
			jsonobject.put("iskeeppay", iskeeppay);
			jsonobject.put("guardianid", guardianid);
			jsonobject.put("gconstellatory", gconstellatory);
			
			
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			
			
			jsonobject.put("key", VideoJNIUtil.openGuardianRq(userid, type, version, channelID, platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("78", jsonobject));
			} catch (JSONException e) {
			// If a put fails, the trace is printed and an empty map is returned, so callers see no
			// "method" entry.
			e.printStackTrace();
			}
	return (HashMap<String, String>) map;
}
	
}
