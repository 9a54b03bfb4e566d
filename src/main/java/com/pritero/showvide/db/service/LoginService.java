/*
 * Keeps the logged-in user's profile in the login table and answers questions about it.
 * saveOrUpdateLoginInfo stamps the entity with the current time, then updates through
 * updateLoginInfo when the table holds any row and inserts a new row when it is empty;
 * findLoginInfo reads back the row with the newest systemtime. The select, insert, update and
 * getEntity all list the same 59 profile columns in one fixed order, and getEntity depends on that
 * order by position, so a new column must be added to all four together. Smaller methods clear the
 * password, delete rows, or check and change the password for one userid.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;

public class LoginService {
	/**
	 * Copied from the shared holder once, at construction; if it is null then, every method here
	 * is a no-op or returns false or null, even if the holder is set later.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	/**
	 * 保存用户登陆信息
	 * 
	 * @param loginEntity
	 */
	public boolean saveOrUpdateLoginInfo(LoginEntity loginEntity) {
		Cursor cursor = null;
		// Millisecond clock as a decimal string; this is the value findLoginInfo sorts by to pick
		// the latest login.
		String systemTime = System.currentTimeMillis() + "";
		try {
			if (myDB != null) {
				// This query only tests whether the table has any row at all; none of its columns
				// are read here.
				cursor = myDB
						.rawQuery(
								"select "
										+ "_id,"
										+ "userid,"
										+ "password,"
										+ "roomid,"
										+ "roomVedioLink,"
										+ "roomisonline,"
										+ "username,"
										+ "talentlevel,"
										+ "richeslevel,"
										+ "role,"
										+ "headiconurl,"
										+ "useralbumrq,"
										+ "sex,"
										+ "age,"
										+ "address,"
										+ "getgift,"
										+ "myfriend,"
										+ "myGold,"
										+ "myIntegral,"
										+ "isbangemail,"
										+ "consumeGold,"
										+ "consumeIntegral,"
										+ "nextTalentlevel,"
										+ "nextRicheslevel,"
										+ "nextTalent,"
										+ "nextRiches," + "systemtime,"
										+ "experiencelevel,"
										+ "currentexperience,"
										+ "nextexperiencelevel,"
										+ "nextexperience," + "myGameBean,"
										+ "groupid," + "aglevel," + "agname,"
										+ "agvalue," + "examinecount,"
										+ "mypositon," + "mypositonname,"
										+ "isreceive," + "agtype,"
										+ "agshortname,"
										+ "agheadiconurl,"
										+ "tploginid,"
										+ "agtotalvalue,"
										+ "rankmark,"
										+ "totalvalue,"
										+ "carname,"
										+ "cargrowvalue,"
										+ "carimage,"
										+ "carid," 
										+ "isonstealth,"
										+ "stealthname,"
										+ "medalmark,"
										+ "nexttalent_value,"
										+ "nextriches_value,"
										+ "nextexperience_value,"
										+ "prettycode,"
										+ "ischeckbday,"
										+ "randombday"
										+ " from login", null);

				// Any existing row, whichever user it belongs to, sends the call to the update
				// path. Because that update matches on userid, saving a user who is not yet stored
				// while another user's row exists changes no row, and the method still returns
				// true.
				if (cursor.moveToNext()) {
					loginEntity.systemtime = systemTime;
					updateLoginInfo(loginEntity);
				} else {
					loginEntity.systemtime = systemTime;
					// The column names and the values array below are paired by position; both
					// hold 59 entries in the same order as the select lists and getEntity, so
					// inserting or removing one entry in only one array shifts every later value
					// into the wrong column.
					myDB.insert(
							"login",
							new String[] { "userid", "password", "roomid",
									"roomVedioLink", "roomisonline",
									"username", "talentlevel", "richeslevel",
									"role", "headiconurl", "useralbumrq",
									"sex", "age", "address",
									"getgift", "myfriend",
									"myGold", "myIntegral",
									"isbangemail",
									"consumeGold", "consumeIntegral",
									"nextTalentlevel", "nextRicheslevel",
									"nextTalent", "nextRiches", "systemtime",
									"experiencelevel", "currentexperience",
									"nextexperiencelevel", "nextexperience",
									"myGameBean", "groupid", "aglevel",
									"agname", "agvalue", "examinecount",
									"mypositon", "mypositonname", "isreceive",
									"agtype", "agshortname", "agheadiconurl",
									"tploginid", "agtotalvalue", "rankmark",
									"totalvalue", "carname", "cargrowvalue",
									"carimage", "carid", "isonstealth",
									"stealthname", "medalmark", "nexttalent_value", "nextriches_value", "nextexperience_value",
									"prettycode",
									"ischeckbday",
									"randombday"},
							new String[] { loginEntity.userid,
									loginEntity.password, loginEntity.roomid,
									loginEntity.roomVedioLink,
									loginEntity.roomisonline,
									loginEntity.username,
									// 用户等级信息
									loginEntity.talentlevel,
									loginEntity.richeslevel, loginEntity.role,
									loginEntity.headiconurl,
									loginEntity.useralbumrq, loginEntity.sex,
									loginEntity.age, loginEntity.address,
									loginEntity.getgift, loginEntity.myfriend,
									loginEntity.myGold, loginEntity.myIntegral,
									loginEntity.isbangemail,
									loginEntity.consumeGold,
									loginEntity.consumeIntegral,
									// 用户等级信息
									loginEntity.nextTalentlevel,
									loginEntity.nextRicheslevel,
									loginEntity.nextTalent,
									loginEntity.nextRiches,
									loginEntity.systemtime,
									loginEntity.experiencelevel,
									loginEntity.currentexperience,
									loginEntity.nextexperiencelevel,
									loginEntity.nextexperience,
									// 最新游戏币
									loginEntity.myGameBean,
									// 经济公司
									loginEntity.groupid, loginEntity.aglevel,
									loginEntity.agname, loginEntity.agvalue,
									loginEntity.examinecount,
									loginEntity.mypositon,
									loginEntity.mypositonname,
									loginEntity.isreceive,
									// 经济公司
									loginEntity.agtype,
									loginEntity.agshortname,
									loginEntity.agheadiconurl,
									loginEntity.tploginid,
									loginEntity.agtotalvalue,
									//爵位
									loginEntity.rankmark,
									loginEntity.totalvalue,
									//坐骑信息
									loginEntity.carname,
									loginEntity.cargrowvalue,
									loginEntity.carimage,
									loginEntity.carid,
									loginEntity.isonstealth,
									loginEntity.stealthname,
									//徽章
									loginEntity.medalmark,
									//财富与人气差值
									loginEntity.nexttalent_value,
									loginEntity.nextriches_value,
									loginEntity.nextexperience_value,
									//靓号
									loginEntity.prettycode,
									//是否签到
									loginEntity.ischeckbday,
									//每日一宝
									loginEntity.randombday
									});
				}
				// True means the write was issued without an exception, not that a row was
				// actually changed.
				return true;
			}
		} catch (Exception e) {
			// Errors from the query, the insert or updateLoginInfo all end here and give false,
			// while finally still closes the cursor.
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only when the helper is null, because every path inside the if returns true or
		// is caught.
		return false;
	}

	/**
	 * Overwrites every stored column of the row whose userid equals login.userid; the 59 values
	 * fill the set clauses in order and the trailing login.userid fills the where clause, so the
	 * array holds 60 entries. Exceptions are not caught here and reach the caller, where
	 * saveOrUpdateLoginInfo turns them into false.
	 */
	public void updateLoginInfo(LoginEntity login) {
		if (myDB != null) {

			myDB.execSQL(
					"update login set "
							+ "userid=?,"
							+ "password=?,"
							+ "roomid=?,"
							+ "roomVedioLink=?,"
							+ "roomisonline=?,"
							+ "username=?,"
							+ "talentlevel=?,"
							+ "richeslevel=?,"
							+ "role=?,"
							+ "headiconurl=?,"
							+ "useralbumrq=?,"
							+ "sex=?,"
							+ "age=?,"
							+ "address=?,"
							+ "getgift=?,"
							+ "myfriend=?,"
							+ "myGold=?,"
							+ "myIntegral=?,"
							+ "isbangemail=?,"
							+ "consumeGold=?,"
							+ "consumeIntegral=?,"
							+ "nextTalentlevel=?,"
							+ "nextRicheslevel=?,"
							+ "nextTalent=?,"
							+ "nextRiches=?,"
							+ "systemtime=?,"
							+ "experiencelevel=?,"
							+ "currentexperience=?,"
							+ "nextexperiencelevel=?,"
							+ "nextexperience=?,"
							+ "myGameBean=?,"
							+ "groupid=?,"
							+ "aglevel=?,"
							+ "agname=?,"
							+ "agvalue=?,"
							+ "examinecount=?,"
							+ "mypositon=?,"
							+ "mypositonname=?,"
							+ "isreceive=?,"
							+ "agtype=?,"
							+ "agshortname=?,"
							+ "agheadiconurl=?,"
							+ "tploginid=?,"
							+ "agtotalvalue=?,"
							+ "rankmark=?,"
							+ "totalvalue=?,"
							+ "carname=?,"
							+ "cargrowvalue=?,"
							+ "carimage=?,"
							+ "carid=?,"
							+ "isonstealth=?,"
							+ "stealthname=?,"
							+ "medalmark=?,"
							+ "nexttalent_value=?,"
							+ "nextriches_value=?,"
							+ "nextexperience_value=?,"
							+ "prettycode=?,"
							+ "ischeckbday=?,"
							+ "randombday=?"
							+ " where userid=?",
							new String[] { login.userid, login.password,
									login.roomid, login.roomVedioLink,
									login.roomisonline,login.username,
									// 用户等级信息
									login.talentlevel, login.richeslevel,
									login.role, login.headiconurl, login.useralbumrq,login.sex,
									login.age, login.address, login.getgift,
									login.myfriend,  login.myGold,
									login.myIntegral, login.isbangemail,
									login.consumeGold, login.consumeIntegral,
									// 用户等级信息
									login.nextTalentlevel, login.nextRicheslevel,
									login.nextTalent,
									login.nextRiches, login.systemtime,
									login.experiencelevel, login.currentexperience,
									login.nextexperiencelevel, login.nextexperience,
									// 最新游戏币
									login.myGameBean, 
									//经济公司
									login.groupid, login.aglevel, login.agname,
									login.agvalue, login.examinecount, login.mypositon,
									login.mypositonname,
									login.isreceive,
									//经济公司
									login.agtype,
									login.agshortname,
									login.agheadiconurl,
									login.tploginid,
									login.agtotalvalue,
									//爵位
									login.rankmark,
									login.totalvalue,
									//坐骑信息
									login.carname,
									login.cargrowvalue,
									login.carimage,
									login.carid,
									login.isonstealth,
									login.stealthname,
									//徽章
									login.medalmark,
									//财富与人气差值
									login.nexttalent_value,
									login.nextriches_value,
									login.nextexperience_value,
									//是否是靓号
									login.prettycode,//靓号
									//每日签到
									login.ischeckbday,
									//每日一宝
									login.randombday,
									login.userid });
		}
	}

	/**
	 * 查询最新登陆的用户信息
	 * 
	 */
	public LoginEntity findLoginInfo() {
		Cursor cursor = null;
		// Null is returned when the helper is missing, the table is empty, or the query or
		// conversion throws.
		LoginEntity entity = null;
		try {
			if (myDB != null) {

				cursor = myDB
						.rawQuery(
								"select "
										+ "_id," 
										+ "userid,"
										+ "password,"
										+ "roomid,"
										+ "roomVedioLink,"
										+ "roomisonline,"
										+ "username,"
										+ "talentlevel,"
										+ "richeslevel,"
										+ "role,"
										+ "headiconurl,"
										+ "useralbumrq,"
										+ "sex,"
										+ "age,"
										+ "address,"
										+ "getgift,"
										+ "myfriend,"
										+ "myGold,"
										+ "myIntegral,"
										+ "isbangemail,"
										+ "consumeGold,"
										+ "consumeIntegral,"
										+ "nextTalentlevel,"
										+ "nextRicheslevel,"
										+ "nextTalent,"
										+ "nextRiches,"
										+ "systemtime,"
										+ "experiencelevel,"
										+ "currentexperience,"
										+ "nextexperiencelevel,"
										+ "nextexperience,"
										+ "myGameBean,"  
										+ "groupid,"
										+ "aglevel,"
										+ "agname,"
										+ "agvalue,"
										+ "examinecount,"
										+ "mypositon,"
										+ "mypositonname,"
										+ "isreceive,"
										+ "agtype,"
										+ "agshortname,"
										+ "agheadiconurl,"
										+ "tploginid,"
										+ "agtotalvalue,"
										+ "rankmark,"
										+ "totalvalue,"
										+ "carname,"
										+ "cargrowvalue,"
										+ "carimage,"
										+ "carid,"
										+ "isonstealth,"
										+ "stealthname,"
										+ "medalmark,"
										+ "nexttalent_value,"
										+ "nextriches_value,"
										+ "nextexperience_value,"
										+ "prettycode,"
										+ "ischeckbday,"
										+ "randombday"
										+ " from login order by systemtime desc", null);

				// Rows arrive newest first by systemtime, so only the first row is converted and
				// the loop stops after it; an empty table leaves entity null.
				while (cursor.moveToNext()) {
					entity = getEntity(cursor);
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// entity is assigned only after getEntity returns, so any exception on the query or
			// the conversion leaves it null here.
			return entity;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 注销用户
	 * 
	 */
	public void logOutUserById(String userid) {
		if (myDB != null) {
			// Keeps the row and replaces only its password, so findLoginInfo still returns this
			// user afterwards; String.valueOf binds a null userid as the text "null".
			myDB.execSQL("update login set " + "password=''" + " where userid=?",
					new String[] { String.valueOf(userid) });
		}
	}

	/**
	 * 删除账号和密码
	 * 
	 * @param userid
	 *            用户ID
	 */
	public void delUserLoginById(String userid) {
		if (myDB != null) {
			// Removes this user's row entirely, unlike logOutUserById, which keeps it.
			myDB.execSQL("delete from login where userid=?",
					new String[] { String.valueOf(userid) });
		}
	}

	/**
	 * 检查用户原密码是否存在
	 * 
	 * @param oldPassWord
	 *            原密码
	 */
	public boolean checkOldPass(String oldPassWord, String userid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {

				// Both arguments pass through String.valueOf, so a null argument is compared as
				// the text "null" rather than as SQL NULL.
				cursor = myDB
						.rawQuery(
								"select userid,password from login where password=? and userid=?",
								new String[] { String.valueOf(oldPassWord),
										String.valueOf(userid) });

				// Any matching row means the given password is the stored one for that user; no
				// row, or no helper, gives false.
				if (cursor.getCount() > 0) {
					return true;
				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 修改密码
	 * 
	 * @param newPwd
	 */
	public void updatePwd(String newPwd, String userid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				// Changes only the password column of the row with this userid; when no row has
				// that userid, nothing changes and no error is raised.
				myDB.execSQL("update login set password=? where userid=?",
						new String[] { String.valueOf(newPwd),
								String.valueOf(userid) });
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 删除登录信息
	 */

	public void deleteAll() {
		if (myDB != null) {
			// Clears every stored login, after which findLoginInfo returns null and the next
			// saveOrUpdateLoginInfo takes the insert path.
			myDB.execSQL("delete from login");
		}
	}

	/**
	 * Reads positions 1 to 59 and skips 0, which is _id, so it works only on cursors whose select
	 * lists _id first and then the columns in the same order as findLoginInfo; for example index
	 * 26 is systemtime and index 31 is myGameBean.
	 */
	public LoginEntity getEntity(Cursor c) throws Exception {

		LoginEntity entity = new LoginEntity();
		entity.userid = c.getString(1);
		entity.password = c.getString(2);
		entity.roomid = c.getString(3);
		entity.roomVedioLink = c.getString(4);
		entity.roomisonline = c.getString(5);
		entity.username = c.getString(6);
		// 用户等级信息
		entity.talentlevel = c.getString(7);
		entity.richeslevel = c.getString(8);
		entity.role = c.getString(9);
		entity.headiconurl = c.getString(10);
		entity.useralbumrq = c.getString(11);

		entity.sex = c.getString(12);
		entity.age = c.getString(13);
		entity.address = c.getString(14);
		entity.getgift = c.getString(15);
		entity.myfriend = c.getString(16);

		entity.myGold = c.getString(17);
		entity.myIntegral = c.getString(18);
		entity.isbangemail = c.getString(19);
		entity.consumeGold = c.getString(20);
		entity.consumeIntegral = c.getString(21);

		// 用户等级信息
		entity.nextTalentlevel = c.getString(22);
		entity.nextRicheslevel = c.getString(23);
		entity.nextTalent = c.getString(24);
		entity.nextRiches = c.getString(25);
		// Index 26 holds the timestamp that saveOrUpdateLoginInfo writes and findLoginInfo orders
		// by.
		entity.systemtime = c.getString(26);
		entity.experiencelevel = c.getString(27);
		entity.currentexperience = c.getString(28);
		entity.nextexperiencelevel = c.getString(29);
		entity.nextexperience = c.getString(30);
		// 最新游戏币
		entity.myGameBean = c.getString(31);
		// 经济公司
		entity.groupid = c.getString(32);
		entity.aglevel = c.getString(33);
		entity.agname = c.getString(34);
		entity.agvalue = c.getString(35);
		entity.examinecount = c.getString(36);
		entity.mypositon = c.getString(37);
		entity.mypositonname = c.getString(38);
		entity.isreceive = c.getString(39);
		
		//经济公司
		entity.agtype = c.getString(40);
		entity.agshortname = c.getString(41);
		entity.agheadiconurl = c.getString(42);
		entity.tploginid = c.getString(43);
		entity.agtotalvalue = c.getString(44);
		//爵位
		entity.rankmark = c.getString(45);
		entity.totalvalue = c.getString(46);
		//坐骑信息
		entity.carname = c.getString(47);
		entity.cargrowvalue = c.getString(48);
		entity.carimage = c.getString(49);
		entity.carid = c.getString(50);
		entity.isonstealth = c.getString(51);
		entity.stealthname = c.getString(52);
		//徽章
		entity.medalmark = c.getString(53);
		//财富与人气差值
		entity.nexttalent_value  =  c.getString(54);
		entity.nextriches_value  =  c.getString(55);
		entity.nextexperience_value = c.getString(56);
		entity.prettycode = c.getString(57);
		entity.ischeckbday = c.getString(58);
		entity.randombday = c.getString(59);
		return entity;
	}

}
