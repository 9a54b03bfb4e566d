/*
 * Holds one family chat line from the agchatrecord table; read is a String although that column is
 * integer, and agname and agheadiconurl have no column there.
 */
package com.pritero.showvide.db.entity;

/**
 * 家族聊天记录（agchatrecord 表）
 */
public class AGChatrecordEntity {

	public int id;
	public String groupid;
	public String userid;
	public String username;
	public String positonname;
	public String headiconurl;
	public String chatrecord;
	public String read;
	public String systemtime;
	public String time;
	public String agname;
	public String agheadiconurl;
}
