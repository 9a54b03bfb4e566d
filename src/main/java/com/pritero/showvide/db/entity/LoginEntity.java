/*
 * Holds the signed-in user's profile from the login table, one String per column in the table's
 * order and without _id. The fields from richlever to roomrole come after the last column and are
 * not part of that table. DB_CommonData.getLoginInfo returns one of these and keeps it in its
 * static loginInfo field.
 */
package com.pritero.showvide.db.entity;

/**
 * 登录用户信息（login 表）
 */
public class LoginEntity {

	public String userid;
	public String password;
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
	public String myfriend;
	public String myGold;
	public String myIntegral;
	/**
	 * Holds the bound phone number after a successful bind and an empty string after unbinding, as
	 * set by UyiSmsCodeActivity.
	 */
	public String isbangemail;
	public String consumeGold;
	public String consumeIntegral;
	public String nextTalentlevel;
	public String nextRicheslevel;
	public String nextTalent;
	public String nextRiches;
	public String systemtime;
	public String experiencelevel;
	public String currentexperience;
	public String nextexperiencelevel;
	public String nextexperience;
	public String myGameBean;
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
	public String totalvalue;
	public String carname;
	public String cargrowvalue;
	public String carimage;
	public String carid;
	public String isonstealth;
	public String stealthname;
	public String medalmark;
	public String nexttalent_value;
	public String nextriches_value;
	public String nextexperience_value;
	public String prettycode;
	public String ischeckbday;
	public String randombday;
	/**
	 * No login column exists for this field or for the fields below it.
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
