package com.pritero.showvideo.activity;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;

import org.robolectric.RuntimeEnvironment;

/** Shop tests: the stored login is one row that only its own user updates, so it is cleared first. */
public class ShopTestSupport {

	/** Logs in a sample user, or a freshly registered one when userid is null. */
	public static LoginEntity as(String userid) throws Exception {
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		new LoginService().deleteAll();
		return userid == null ? MyInfoTestSupport.login() : MyInfoTestSupport.login(userid, "123456");
	}
}
