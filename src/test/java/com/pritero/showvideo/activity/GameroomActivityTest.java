/*
 * Opens a game room from the hall's fifth tab and checks both halves of its screen. The web view
 * must load the game page, and the room chat must work both ways with a peer set up by
 * ChatroomSeparateActivityTest. The hall, the peer and the room screen are set up first, and the
 * room screen is built from the intent the hall records.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.ChatroomActivityTest.next;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.peer;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.publicTab;
import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.logIn;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.huabo.video.activity.R;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game room, found in the hall's game tab, shows its game page and its chat. */
@RunWith(RobolectricTestRunner.class)
public class GameroomActivityTest {
	/**
	 * Per-run suffix, "g" plus up to nine digits, so account names and texts differ from run to
	 * run.
	 */
	final String tag = "g" + System.nanoTime() % 1000000000L;

	@Test
	public void gameRoomFromTheHallShowsItsGameAndChat() throws Exception {
		logIn(tag + "a");
		// The peer is seated in room 10003 before the game room screen joins.
		MultiUserChat peer = peer(tag, "10003");
		MainLiveRoomActivity hall = Robolectric.buildActivity(MainLiveRoomActivity.class).setup().get();
		((ViewPager) hall.findViewById(R.id.viewpager)).setCurrentItem(4);
		// Page index 4 is the fifth page, and its title confirms it is the games page.
		assertEquals("游戏", ((ViewPager) hall.findViewById(R.id.viewpager)).getAdapter().getPageTitle(4));
		// Fragment of that page, found by FragmentPagerAdapter's tag form once setCurrentItem has
		// made the pager create it.
		final View games = hall.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView();
		// The list fills from the network, so the test polls for the room's name text.
		waitUntil(() -> findText(games, "糖糖游戏厅") != null);
		((View) findText(games, "糖糖游戏厅").getParent()).findViewById(R.id.transparent_imageview).performClick();
		// The click on the row's transparent image view, a sibling of the name text, asks for the
		// game room screen.
		Intent open = shadowOf(hall).getNextStartedActivity();
		assertEquals(GameroomActivity.class.getName(), open.getComponent().getClassName());

		final GameroomActivity act = Robolectric.buildActivity(GameroomActivity.class, open).setup().get();
		// The shadow records the last URL handed to loadUrl.
		assertEquals("http://pages.example/game/egg.html",
				shadowOf((WebView) act.findViewById(R.id.game_webview)).getLastLoadedUrl());
		waitUntil(act::isConnectionChatroom);
		// Peer to app: the message must show in the public tab.
		peer.sendMessage("0@userid" + peer.getNickname() + "@userid来一局" + tag);
		waitUntil(() -> publicTab(act).contains("来一局" + tag));
		((EditText) act.findViewById(R.id.send_msg)).setText("好啊" + tag);
		act.findViewById(R.id.send).performClick();
		// App to peer: the peer's next message from tag+"a" must end with the typed text.
		assertTrue(next(peer, "0@userid" + tag + "a@userid").endsWith("@userid好啊" + tag));
		// The screen is still open after the chat.
		assertTrue(!act.isFinishing());
		peer.leave();
	}
}
