/*
 * Holds one friend from the friendinfo table plus some room fields. relation is the only int apart
 * from id, matching its integer column, while levels, counts and times stay Strings as they are
 * stored.
 */
package com.pritero.showvide.db.entity;

/**
 * 好友信息（friendinfo 表）
 */
public class FriendInfoEntity {

	public int id;
	public String userid;
	public String roomid;
	public String roomVedioLink;
	public String roomisonline;
	public String username;
	public String talentlevel;
	public String richeslevel;
	public String role;
	public String headiconurl;
	public String useralbumrq;
	public String sex;
	public String age;
	public String address;
	public String getgift;
	public String consumeGold;
	public String consumeIntegral;
	public String nextTalentlevel;
	public String nextRicheslevel;
	public String nextTalent;
	public String nextRiches;
	public String time;
	public int relation;
	public String friend_id;
	public String my_id;
	public String systemtime;
	public String experiencelevel;
	public String currentexperience;
	public String nextexperiencelevel;
	public String nextexperience;
	public String groupid;
	public String aglevel;
	public String agname;
	public String agvalue;
	public String examinecount;
	public String mypositon;
	public String mypositonname;
	public String isreceive;
	public String agtype;
	public String agshortname;
	public String agheadiconurl;
	public String tploginid;
	public String agtotalvalue;
	public String rankmark;
	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carid;
	public String medalmark;
	/**
	 * The _value fields are separate columns beside nextTalent, nextRiches and nextexperience, so
	 * both forms are stored.
	 */
	public String nexttalent_value;
	public String nextriches_value;
	public String nextexperience_value;
	public String prettycode;
	/**
	 * richlever through roomrole have no column in the friendinfo table, so they are not saved
	 * there.
	 */
	public String richlever;
	public String attentioncount;
	public String fanscount;
	public String roomname;
	public String roomricheslevel;
	public String roomtalentlevel;
	public String roomheadiconurl;
	public String roomrole;
}
