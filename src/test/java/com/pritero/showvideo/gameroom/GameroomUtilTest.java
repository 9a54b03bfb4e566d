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
import org.robolectric.shadows.ShadowWebView;

/** What the game page is handed: the room and the user, as Base64 JSON, once the game's own page has loaded. */
@RunWith(RobolectricTestRunner.class)
public class GameroomUtilTest {

	static JSONObject postedBaseInfo(String url) throws Exception {
		String prefix = "javascript:postBaseInfo('";
		assertEquals(prefix, url.substring(0, prefix.length()));
		return new JSONObject(new String(Base64.decode(url.substring(prefix.length(), url.length() - 2), Base64.NO_WRAP)));
	}

	@Test
	public void gamePageGetsTheUserOnceAndIsToldWhenTheRoomIsFull() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = "10003";
		room.game_url = "http://pages.example/game/egg.html";
		LoginEntity me = new LoginEntity();
		me.userid = "20001";
		me.password = "pw";
		me.isonstealth = "0";
		WebView web = new WebView(act);
		GameroomUtil util = new GameroomUtil(act, room);
		util.loadWebViewInfo(me, web);
		ShadowWebView page = shadowOf(web);
		assertEquals(room.game_url, page.getLastLoadedUrl());

		web.loadUrl("http://elsewhere.example/ad.html"); // a page of another origin gets nothing
		page.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("http://elsewhere.example/ad.html", page.getLastLoadedUrl());

		web.loadUrl(room.game_url + "?step=2");
		page.getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(room.game_url + "?step=2", page.getLastLoadedUrl());
		page.getWebChromeClient().onProgressChanged(web, 100);
		JSONObject info = postedBaseInfo(page.getLastLoadedUrl());
		assertEquals("10003", info.getString("roomid"));
		assertEquals("20001", info.getString("userid"));
		assertEquals("pw", info.getString("passwd"));
		assertEquals("0", info.getString("isconnection"));
		assertEquals("1", info.getString("platform"));

		web.loadUrl(room.game_url);
		page.getWebChromeClient().onProgressChanged(web, 100); // handed over once only
		assertEquals(room.game_url, page.getLastLoadedUrl());

		EnterGameChatroomEntity full = new EnterGameChatroomEntity();
		full.count = "201";
		full.max_count = "200";
		util.isManchu(full);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:isManchu('1')", page.getLastLoadedUrl());
	}

	@Test
	public void aVisitorIsHandedToTheGameAsStealthUserMinusOne() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = "10003";
		room.game_url = "http://pages.example/game/egg.html";
		WebView web = new WebView(act);
		new GameroomUtil(act, room).loadWebViewInfo(null, web);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		JSONObject info = postedBaseInfo(shadowOf(web).getLastLoadedUrl());
		assertEquals("-1", info.getString("userid"));
		assertEquals("1", info.getString("isonstealth"));
	}
}
