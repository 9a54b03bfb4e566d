package com.pritero.showvideo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.message.HttpMessage;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the my-info and settings tests: a fresh logged-in user, waiting, finding text. */
public class MyInfoTestSupport {

	/** Runs the main looper until the condition holds or ten seconds pass. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	/** Sends one request through HttpMessage and returns its answer. */
	public static Bundle call(int code, BaseRequest rq) throws Exception {
		final Bundle[] seen = new Bundle[1];
		new HttpMessage(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				seen[0] = msg.getData();
			}
		}, code, rq);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return seen[0] != null;
			}
		});
		return seen[0];
	}

	/** Registers a fresh user with the stand-in and stores him as the logged-in user. */
	public static LoginEntity login() throws Exception {
		RegRq rq = new RegRq();
		rq.username = "测" + System.nanoTime() % 1000000000L;
		rq.userpass = "123456";
		rq.sex = "1";
		ServerResponseRs rs = call(10001, rq).getParcelable("result");
		return login(rs.key.userid, "123456");
	}

	/** Stores a login holding only the account, as a first login on a phone would (the table holds one). */
	public static LoginEntity login(String userid, String password) {
		LoginEntity entity = new LoginEntity();
		entity.userid = userid;
		entity.password = password;
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		new LoginService().deleteAll();
		new LoginService().saveOrUpdateLoginInfo(entity);
		return entity;
	}

	/** The first shown view under root that is a TextView with this text, or null. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
