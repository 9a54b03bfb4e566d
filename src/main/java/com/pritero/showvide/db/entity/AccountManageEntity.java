/*
 * Holds one saved account from the accountmanage table; every field is a String named after its
 * column, and the row's _id is not carried.
 */
package com.pritero.showvide.db.entity;

/**
 * 已保存的账号（accountmanage 表）
 */
public class AccountManageEntity {

	public String userid;
	public String password;
	public String username;
	public String talentlevel;
	public String richeslevel;
	public String role;
	public String headiconurl;
	public String groupid;
	public String aglevel;
	public String agname;
	public String agtype;
	public String agshortname;
	public String islogin;
}
