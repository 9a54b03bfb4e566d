/*
 * Holds one private chat line from chatrecord; the int fields read, type and issend follow that
 * table's integer columns.
 */
package com.pritero.showvide.db.entity;

/**
 * 私聊记录（chatrecord 表）
 */
public class ChatRecordEntity {

	public int id;
	public String friendId;
	public String myId;
	public String chatrecord;
	public String chattime;
	public int read;
	public int type;
	public String image;
	public String distance;
	public int issend;
	public String systime;
}
