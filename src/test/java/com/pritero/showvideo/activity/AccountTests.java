package com.pritero.showvideo.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.message.HttpMessage;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests, against the backend stand-in and prosody. */
public class AccountTests {
	public static final String PWD = "abc123";

	/** Empties the stored login and accounts: the database helper is static and outlives a test. */
	public static void fresh() {
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		new LoginService().deleteAll();
		new AccountManageService().deleteAll();
	}

	/** Runs the main looper, real time passing, until the check holds (20 s at most). */
	public static void until(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Sends a request through the app's HttpMessage and returns its reply. */
	public static ServerResponseRs request(int what, BaseRequest rq) throws Exception {
		final Bundle[] got = new Bundle[1];
		new HttpMessage(new Handler(Looper.getMainLooper(), m -> {
			got[0] = m.getData();
			return true;
		}), what, rq);
		until(() -> got[0] != null);
		return got[0].getParcelable("result");
	}

	/** Registers a fresh user with password PWD; returns his id. */
	public static String register() throws Exception {
		RegRq rq = new RegRq();
		rq.username = "u" + System.nanoTime() % 1000000000L;
		rq.userpass = PWD;
		rq.sex = "0";
		return request(10001, rq).key.userid;
	}

	/** Stores the user as logged in, as a log-in does. */
	public static LoginEntity login(String userid) {
		LoginEntity e = new LoginEntity();
		e.userid = userid;
		e.password = PWD;
		new LoginService().saveOrUpdateLoginInfo(e);
		return e;
	}

	public static String newPhone() {
		return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
	}

	/** Binds the phone to the user through getCheckPhone and getSmsCode. */
	public static void bindPhone(String userid, String phone) throws Exception {
		CheckPhoneRq check = new CheckPhoneRq();
		check.userid = userid;
		check.phonenumber = phone;
		check.type = "1";
		request(10034, check);
		SmsCodeRq sms = new SmsCodeRq();
		sms.userid = userid;
		sms.smscode = smsCode(phone, "1");
		sms.type = "1";
		request(10035, sms);
	}

	/** The last SMS code the stand-in "sent" to the phone for that type, from its state file. */
	public static String smsCode(String phone, String type) throws Exception {
		String path = System.getProperty("backend.state", "target/backend-state.json");
		JSONArray sms = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8")).getJSONArray("sms");
		for (int i = sms.length() - 1; i >= 0; i--) {
			JSONObject s = sms.getJSONObject(i);
			if (phone.equals(s.getString("phone")) && type.equals(s.getString("type"))) {
				return s.getString("code");
			}
		}
		return null;
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen the app started last, set up. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("not started: " + type.getName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
