package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.*;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the room feature tests: users of the backend stand-in, a room screen for the pop-ups, waiting. */
public class RoomFeatures {
	public static final String RICH = "10004", RICH_PW = "123456";

	public static void reset() {
		ReflectionHelpers.setStaticField(MyDbHelper.class, "mInstance", null);
		DB_CommonData.myDB = null;
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		UyiRequestGiftList.mGoodsMap.clear();
	}

	public static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	public static <T> T send(int code, BaseRequest rq) throws Exception {
		final Bundle[] out = new Bundle[1];
		new HttpMessage(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) { out[0] = m.getData(); }
		}, code, rq);
		until(() -> out[0] != null);
		return out[0].getParcelable("result");
	}

	/** The user, stored as the logged-in user the way the app stores one. */
	public static LoginEntity login(String userid, String pw) throws Exception {
		GetUserInfoRq rq = new GetUserInfoRq();
		rq.userid = userid;
		rq.friendid = "-1";
		GetUserInfoRs rs = send(10097, rq);
		LoginEntity e = CommonData.getInstance().userTransform(rs.list.get(0), userid, pw);
		new LoginService().deleteAll();
		new LoginService().saveOrUpdateLoginInfo(e);
		return e;
	}

	/** A fresh user (no gold), logged in. */
	public static LoginEntity newUser() throws Exception {
		RegRq rq = new RegRq();
		rq.username = "房" + Long.toString(System.nanoTime(), 36);
		rq.userpass = "pw123";
		return login(RoomFeatures.<ServerResponseRs>send(10001, rq).key.userid, "pw123");
	}

	/** A user's room: in this app a room's id is its anchor's user id. */
	public static ChatroomRsEntity room(LoginEntity anchor) {
		ChatroomRsEntity r = new ChatroomRsEntity();
		r.roomid = r.userid = anchor.userid;
		r.username = anchor.username;
		return r;
	}

	/** A screen with the room's layout, which holds the views the room's logics look up. */
	public static Activity host() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.activity_chatroom);
		return a;
	}

	/** The latest pop-up window's content, once drawn. */
	public static View popup() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/** Picks an item of the latest list dialog. */
	public static void choose(String item) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, item).performClick();
	}

	public static boolean dialogSays(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && find(d.getWindow().getDecorView(), 0, text) != null;
	}

	public static void toast(String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the view with id clickable around the view with id id showing text. */
	public static void tap(View root, int id, String text, int clickable) throws Exception {
		until(() -> find(root, id, text) != null);
		View v = find(root, id, text);
		while (v.getId() != clickable) v = (View) v.getParent();
		v.performClick();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The view with the id (0: any TextView) and, unless null, the text. */
	public static View find(View v, int id, String text) {
		if ((id == 0 ? v instanceof TextView : v.getId() == id)
				&& (text == null || text.equals(((TextView) v).getText().toString()))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), id, text);
			if (f != null) return f;
		}
		return null;
	}
}
