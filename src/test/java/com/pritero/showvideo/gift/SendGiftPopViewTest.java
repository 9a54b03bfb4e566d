/*
 * Exercises SendGiftPopView in a live room through the RoomFeatures helpers. pick loads the gift
 * list with UyiRequestGiftList, waits until the rose (productid "1") has a stored picture URL,
 * opens the pop-up for the anchor's room and clicks the rose cell. The tests then choose a count
 * and press send, checking the callback, the stored gold and the room's contribution list. One
 * test posts a lucky reply straight into the view's handler, and another checks the stock badge of
 * SendGiftAdapter on its own.
 */
package com.pritero.showvideo.gift;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.View;
import android.widget.AbsListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.*;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Gifts sent from the room's gift pop-up. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftPopViewTest {
	/**
	 * Set by pick or by the stock test; later used to read the stored login and strings.
	 */
	Activity a;
	/**
	 * The callback records the count sent here, and 0 means nothing was sent; JUnit builds a new
	 * test instance for each test, so the value starts at 0 every time.
	 */
	int[] sent = { 0 };

	@Before
	public void setUp() {
		reset();
	}

	/** The gift list loaded as at the program's start, then the room's pop-up with the rose chosen. */
	SendGiftPopView pick(LoginEntity me, LoginEntity anchor) throws Exception {
		a = host();
		new UyiRequestGiftList(a).execute(me);
		// Waiting until purl starts with http means the list has been stored, not merely
		// requested.
		until(() -> {
			GoodsListRsEntity rose = new GoodsListService().getGoodsByProductid("1");
			return rose != null && rose.purl.startsWith("http");
		});
		SendGiftPopView v = SendGiftPopView.getInstance(a);
		v.showPopupWindow(room(anchor), null, new GoodsListCallBack() {
			public void sendgiftCallBack(int count, String to, GoodsListRsEntity g, SendGiftByTypeRs rs) {
				sent[0] = count;
			}
		});
		// find locates the view by its text; the walk then climbs to the ancestor that is a direct
		// child of the AbsListView, because performItemClick needs that row view and its position.
		View cell = find(popup(), R.id.sendgiftitem_pname, "玫瑰");
		while (!(cell.getParent() instanceof AbsListView)) cell = (View) cell.getParent();
		AbsListView grid = (AbsListView) cell.getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		return v;
	}

	@Test
	public void tenRosesAreSentAndCountAsContribution() throws Exception {
		LoginEntity anchor = newUser(), me = login(RICH, RICH_PW);
		pick(me, anchor);
		popup().findViewById(R.id.giftcount_layout).performClick();
		choose("10");
		assertEquals("10个", text(popup(), R.id.giftcount_textview));
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		until(() -> sent[0] == 10);
		// Ten roses cost 100 gold, which is 10 each, so the stored balance falls by exactly 100.
		assertEquals(String.valueOf(Long.parseLong(me.myGold) - 100), DB_CommonData.getLoginInfo(a).myGold);
		GetRoomDevoteListRq rq = new GetRoomDevoteListRq();
		rq.roomid = anchor.userid;
		// Request 10088 returns today's contribution list for the anchor's room, and its top entry
		// must be the sender with 100.
		GetRoomDevoteListRsEntity top = com.pritero.showvideo.chatroom.RoomFeatures.<GetRoomDevoteListRs>send(10088, rq).todaylist.get(0);
		assertEquals(RICH + " 100", top.userid + " " + top.count);
	}

	@Test
	public void sendingShowsTheBalanceLeft() throws Exception {
		LoginEntity anchor = newUser(), me = login(RICH, RICH_PW);
		pick(me, anchor);
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		until(() -> sent[0] == 1);
		// After the send, the balance label shows the stored gold followed by 币.
		assertEquals(DB_CommonData.getLoginInfo(a).myGold + "币", text(popup(), R.id.accountbalance_textview));
	}

	@Test
	public void tooLittleGoldAsksToRecharge() throws Exception {
		LoginEntity anchor = newUser();
		// A freshly registered user lacks the gold for even one rose, so the recharge dialog
		// appears, the pop-up closes and the callback never fires.
		pick(newUser(), anchor);
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		until(() -> dialogSays(a.getString(R.string.chatroom_res_notaccount)));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(0, sent[0]);
	}

	@Test
	public void luckyWinningsAreAddedToTheBalance() throws Exception {
		SendGiftPopView v = pick(login(RICH, RICH_PW), newUser());
		SendGiftByTypeRs rs = new SendGiftByTypeRs();
		rs.result = "1";
		rs.userid = RICH;
		rs.value = "100";
		rs.list = new ArrayList<SendGiftByTypeRsEntity>();
		for (String times : new String[] { "5", "10" }) {
			SendGiftByTypeRsEntity e = new SendGiftByTypeRsEntity();
			e.productid = "3";
			e.lukeyvalue = times;
			rs.list.add(e);
		}
		// Builds message 10089 with the reply under "result"; dispatchMessage runs the handler at
		// once on this thread.
		Message m = Message.obtain(null, 10089);
		m.getData().putParcelable("result", rs);
		((Handler) ReflectionHelpers.getField(v, "mHandler")).dispatchMessage(m);
		// 100 left, and 15 times the lucky star's 20
		assertEquals("400", DB_CommonData.getLoginInfo(a).myGold);
	}

	@Test
	public void stockCountShowsOnlyWhenPositive() {
		ArrayList<GoodsListRsEntity> goods = new ArrayList<GoodsListRsEntity>();
		ArrayList<GiftStockListRsEntity> stock = new ArrayList<GiftStockListRsEntity>();
		// Product "1" has a stock of 3 and product "2" a stock of 0.
		for (String[] s : new String[][] { { "1", "3" }, { "2", "0" } }) {
			GoodsListRsEntity g = new GoodsListRsEntity();
			g.productid = s[0];
			g.pvalue = "1";
			goods.add(g);
			GiftStockListRsEntity e = new GiftStockListRsEntity();
			e.productid = s[0];
			e.count = s[1];
			stock.add(e);
		}
		SendGiftAdapter adapter = new SendGiftAdapter(host(), goods, stock);
		View shown = adapter.getView(0, null, null).findViewById(R.id.giftstockcount_nickname);
		assertEquals(View.VISIBLE + " 3", shown.getVisibility() + " " + ((android.widget.TextView) shown).getText());
		// A zero stock hides the badge.
		assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.giftstockcount_nickname).getVisibility());
	}
}
