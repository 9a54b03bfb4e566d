/*
 * Checks what GameroomUtil pushes into a game WebView. loadWebViewInfo loads room.game_url;
 * progress is then fired by hand through the installed WebChromeClient. At 100 percent on a URL
 * that starts with the game page, the app loads javascript:postBaseInfo carrying Base64 JSON of
 * the room and user, and it does this only once. isManchu later posts isManchu('1') to the main
 * looper when the count is above the maximum.
 */
package com.pritero.showvideo.gameroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the game page is handed: the room and the user as Base64 JSON, once its own page has loaded. */
@RunWith(RobolectricTestRunner.class)
public class GameroomUtilTest {
	static final String GAME = "http://pages.example/game/egg.html";
	/**
	 * Keeps the instance from the last game() call so the test can call isManchu on it afterwards.
	 */
	GameroomUtil util;

	/**
	 * Each call builds a new activity, a room with id 10003 and a new WebView; me may be null,
	 * which stands for a visitor.
	 */
	WebView game(LoginEntity me) {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = "10003";
		room.game_url = GAME;
		WebView web = new WebView(act);
		util = new GameroomUtil(act, room);
		util.loadWebViewInfo(me, web);
		return web;
	}

	/** Lets the page report its progress, and returns what the app then loaded into it. */
	static String progress(WebView web, int percent) {
		// Reports progress by calling the client the code installed on the view, then returns the
		// URL recorded as loaded last.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, percent);
		return shadowOf(web).getLastLoadedUrl();
	}

	static JSONObject baseInfo(String url) throws Exception {
		String call = "javascript:postBaseInfo('";
		// The URL must start with the call prefix, and the payload lies between that prefix and
		// the two closing characters "')".
		assertEquals(call, url.substring(0, call.length()));
		return new JSONObject(new String(Base64.decode(url.substring(call.length(), url.length() - 2), Base64.NO_WRAP)));
	}

	@Test
	public void theGamesOwnPageGetsTheUserOnceAndIsToldWhenTheRoomIsFull() throws Exception {
		LoginEntity me = new LoginEntity();
		me.userid = "20001";
		me.password = "pw";
		WebView web = game(me);
		assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
		web.loadUrl("http://elsewhere.example/ad.html");
		// At 100 percent a URL from another origin stays the last one loaded.
		assertEquals("http://elsewhere.example/ad.html", progress(web, 100)); // another origin gets nothing
		web.loadUrl(GAME + "?step=2");
		// At 60 percent nothing is injected, even on the game page itself.
		assertEquals(GAME + "?step=2", progress(web, 60));
		JSONObject info = baseInfo(progress(web, 100));
		// The password is handed over as stored, and isconnection "0" and platform "1" are fixed
		// fields.
		assertEquals("10003 20001 pw 0 1", info.getString("roomid") + " " + info.getString("userid") + " "
				+ info.getString("passwd") + " " + info.getString("isconnection") + " " + info.getString("platform"));
		web.loadUrl(GAME);
		assertEquals(GAME, progress(web, 100)); // handed over once only

		EnterGameChatroomEntity full = new EnterGameChatroomEntity();
		full.count = "201";
		full.max_count = "200";
		// A count of 201 against a maximum of 200 is over the limit.
		util.isManchu(full);
		// The script call is posted to the main looper, so the looper must idle before the check
		// can see it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:isManchu('1')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aVisitorIsHandedToTheGameAsAStealthUserMinusOne() throws Exception {
		JSONObject info = baseInfo(progress(game(null), 100));
		// With a null LoginEntity the payload carries userid "-1" and isonstealth "1".
		assertEquals("-1 1", info.getString("userid") + " " + info.getString("isonstealth"));
	}
}
