/*
 * Plays the egg game pop-up as RICH. The test logs in both to the stored login record and to the
 * chat server, and loads the gift list so won gifts can be shown. It then opens
 * UyiGameViewPopLogic for room "10003" and waits for the connection line in the game's chat list.
 * A silver hammer must take 100 gold, show a won gift with its count and post a chat line naming
 * the player; once the silver hammer is back, the gold hammer must take 1000 more.
 */
package com.pritero.showvideo.chatroom;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The egg game: each hammer costs its price in gold, shows the gift won, and the game's chat room tells of it. */
@RunWith(RobolectricTestRunner.class)
public class UyiGameViewPopLogicTest {

	/**
	 * Joins every list item's string form, one per line, so the tests can search all chat lines at
	 * once; the count is read again on each call, so lines added since the last call are included.
	 */
	static String lines(ListView list) {
		String all = "";
		for (int i = 0; i < list.getCount(); i++)
			all += list.getItemAtPosition(i) + "\n";
		return all;
	}

	@Test
	public void hammersWinAGiftForTheirGoldAndTheGameRoomHearsOfIt() throws Exception {
		// No @Before in this class, so the reset happens here, before the login.
		reset();
		LoginEntity me = login(RICH, RICH_PW);
		RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), RICH, RICH_PW); // as the room screen does first
		Activity a = host();
		new UyiRequestGiftList(a).execute(me);
		// Waits until the gift list task has filled both the stored goods (product "1") and the
		// in-memory gift list.
		until(() -> new GoodsListService().getGoodsByProductid("1") != null && !UyiRequestGiftList.getGiftList().isEmpty());
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = room.userid = "10003";
		UyiGameViewPopLogic game = UyiGameViewPopLogic.getInstance(a, room, null);
		game.showPopupWindow();
		final View pop = popup();
		final ListView said = (ListView) pop.findViewById(R.id.game_listview);
		until(() -> lines(said).contains("连接房间成功"));
		// The balance label is the stored gold followed by "币".
		assertEquals(me.myGold + "币", text(pop, R.id.balance_textview));

		pop.findViewById(R.id.silverhammer_imageview).performClick();
		// A won gift shows as a count label starting with " x ".
		until(() -> text(pop, R.id.dropegg_giftcount_textview).startsWith(" x "));
		// The silver hammer costs 100; for example, 50000 becomes 49900.
		assertEquals(String.valueOf(Long.parseLong(me.myGold) - 100), DB_CommonData.getLoginInfo(a).myGold);
		until(() -> lines(said).contains(me.username + "</font><font color='#333333'>砸蛋获得"));
		// The silver hammer's layout being visible again marks the end of the first round, and
		// only then is the gold hammer struck.
		until(() -> pop.findViewById(R.id.silverhammer_layout).getVisibility() == View.VISIBLE);

		pop.findViewById(R.id.goldhammer_imageview).performClick(); // the gold hammer costs 1000
		// The total spent since the start is 100 + 1000 = 1100.
		until(() -> String.valueOf(Long.parseLong(me.myGold) - 1100).equals(DB_CommonData.getLoginInfo(a).myGold));
	}
}
