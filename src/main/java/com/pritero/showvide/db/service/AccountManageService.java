/*
 * Keeps locally saved accounts in the accountmanage table, keyed by userid. saveOrUpdateLoginInfo
 * first looks up the userid, then either updates the existing row through updateLoginInfo or
 * inserts a new one, so accounts written through it keep one row per userid. updateLoginStatu
 * clears the islogin flag across all rows, and the lookup, list and delete methods read or remove
 * rows by userid or all at once. A null myDB turns reads into null and writes into no-ops.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;

/**
 * 账号管理类
 * 
 */
public class AccountManageService {

	/**
	 * Copied from DB_CommonData when the service is constructed; later changes to that static
	 * field are not seen here.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	/**
	 * 更新登录信息表
	 * 
	 * @param entity
	 */
	public void updateLoginInfo(AccountManageEntity entity) {
		if (myDB != null) {
			// The where clause matches the entity's own userid, which is also bound as the
			// fourteenth parameter, so the userid in the row stays the same. If no row has that
			// userid, nothing changes.
			myDB.execSQL(
					"update accountmanage set userid=?,password=?,username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,groupid=?,aglevel=?,agname=?,agtype=?,agshortname=?,islogin=? where userid=?",
					new String[] { entity.userid, entity.password,
							entity.username, entity.talentlevel,
							entity.richeslevel, entity.role, entity.headiconurl,
							entity.groupid, entity.aglevel, entity.agname,
							entity.agtype, entity.agshortname, entity.islogin,
							entity.userid });
		}
	}

	/**
	 * 保存登录信息到表中，已存在则更新
	 * 
	 * @return
	 */
	public boolean saveOrUpdateLoginInfo(AccountManageEntity entity) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				// This select only tests whether a row with the userid exists; its columns are
				// never read.
				cursor = myDB
						.rawQuery(
								"select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin from accountmanage where userid=?",
								new String[] { entity.userid });
				if (cursor.moveToNext()) {
					this.updateLoginInfo(entity);
				} else {
					myDB.insert("accountmanage",
							new String[] { "userid", "password", "username",
									"talentlevel", "richeslevel", "role",
									"headiconurl", "groupid", "aglevel",
									"agname", "agtype", "agshortname",
									"islogin" },
							new String[] { entity.userid, entity.password,
									entity.username, entity.talentlevel,
									entity.richeslevel, entity.role,
									entity.headiconurl, entity.groupid,
									entity.aglevel, entity.agname,
									entity.agtype, entity.agshortname,
									entity.islogin });
				}
				// true means the update or insert ran without throwing; false means myDB was null
				// or an exception was caught.
				return true;
			}
		} catch (Exception e) {
			e.getStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 更新登录的状态为0
	 */
	public void updateLoginStatu() {
		if (myDB != null) {
			// Sets islogin to 0 on every row that currently has 1, for all users at once.
			myDB.execSQL("update accountmanage set islogin=? where islogin=1",
					new String[] { "0" });
		}
	}

	/**
	 * 根据用户ID获取信息
	 * 
	 * @param userid
	 * @return
	 */
	public AccountManageEntity getAccountManageEntity(String userid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				AccountManageEntity entity = null;
				cursor = myDB
						.rawQuery("select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin from accountmanage where userid=?",
								new String[] { userid });
				// If several rows share the userid, the loop overwrites entity each time and the
				// last row read is returned; getAccountManageEntityByID returns the first row
				// instead.
				while (cursor.moveToNext()) {
					try {
						entity = getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return entity;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据用户ID获取第一条账号信息
	 * @param userid
	 * @return
	 */
	public AccountManageEntity getAccountManageEntityByID(String userid){
		Cursor cursor = null;
		try {
			if (myDB != null) {
				AccountManageEntity entity = null;
				cursor = myDB
						.rawQuery("select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin from accountmanage where userid = ?",
								new String[] { userid });
				if (cursor.moveToNext()) {
					try {
						entity = getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return entity;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取账号列表对象
	 * 
	 * @return
	 */
	public ArrayList<AccountManageEntity> getAccountManageList() {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				ArrayList<AccountManageEntity> list = new ArrayList<AccountManageEntity>();
				// The selection arguments are null because the query has no placeholders; every
				// account row is returned.
				cursor = myDB
						.rawQuery(
								"select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin from accountmanage",
								null);
				while (cursor.moveToNext()) {
					try {
						AccountManageEntity entity = getEntity(cursor);
						list.add(entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 清空账号表
	 */
	public void deleteAll() {
		if (myDB != null) {
			myDB.execSQL("delete from accountmanage");
		}
	}

	/**
	 * 根据用户id删除记录
	 * 
	 * @param userid
	 */
	public void deleteById(String userid) {
		if (myDB != null) {
			myDB.execSQL("delete from accountmanage where userid=?",
					new String[] { userid });
		}
	}

	/*
	 * 获取AccountManageEntity
	 */
	public AccountManageEntity getEntity(Cursor cursor) throws Exception {
		// Reads columns 1 to 13 in the order of the select lists above; column 0 (_id) is not
		// copied into the entity.
		AccountManageEntity entity = new AccountManageEntity();
		entity.userid = cursor.getString(1);
		entity.password = cursor.getString(2);
		entity.username = cursor.getString(3);
		entity.talentlevel = cursor.getString(4);
		entity.richeslevel = cursor.getString(5);
		entity.role = cursor.getString(6);
		entity.headiconurl = cursor.getString(7);
		entity.groupid = cursor.getString(8);
		entity.aglevel = cursor.getString(9);
		entity.agname = cursor.getString(10);
		entity.agtype = cursor.getString(11);
		entity.agshortname = cursor.getString(12);
		entity.islogin = cursor.getString(13);
		return entity;
	}
}
