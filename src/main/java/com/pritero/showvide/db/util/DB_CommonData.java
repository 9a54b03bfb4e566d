/*
 * Keeps the shared database helper and the last login record read from it in static fields;
 * getLoginInfo opens the helper on first use and refreshes loginInfo on every call.
 */
package com.pritero.showvide.db.util;

import android.content.Context;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;

/**
 * 数据库公共数据：数据库实例与当前登录用户
 */
public class DB_CommonData {

	/** 数据库实例，LoadingActivity 启动时打开 */
	public static MyDbHelper myDB;

	/** 最近一次从数据库读出的登录用户，未登录时为 null */
	public static LoginEntity loginInfo;

	/**
	 * 从数据库读取最新登录的用户信息（每次重新读取），没有登录用户时返回 null
	 */
	public static LoginEntity getLoginInfo(Context context) {
		// With a null context and no helper yet, nothing is opened, and the lookup below still
		// runs.
		if (myDB == null && context != null) {
			myDB = MyDbHelper.getInstance(context);
			myDB.open();
		}
		loginInfo = new LoginService().findLoginInfo();
		return loginInfo;
	}
}
