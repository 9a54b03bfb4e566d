/*
 * Robolectric tests that run each database service against its real table: they save rows, read
 * them back, and assert exact counts and values. The @Before method empties every table first, so
 * each test starts from nothing and its counts come only from rows it saved. The tests pin down
 * merge rules, such as updating by user id instead of inserting, friend relations combining, and
 * recently read rooms not duplicating.
 */
package com.pritero.showvide.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.http.entity.MessageEntityRs;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main queries of the nine database services the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbServicesTest {

	@Before
	public void empty() {
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		new LoginService().deleteAll();
		new AccountManageService().deleteAll();
		new ChatRecordService().deleteAll();
		new AGChatrecordService().deleteAll();
		new FriendInfoService().deleteAll();
		new MessageService().deleteAll();
		new GoodsListService().deleteAll();
		new MedalService().deleteAll();
		new RecentlyReadService().deleteAll();
	}

	@Test
	public void loginAndStoredAccounts() {
		LoginService login = new LoginService();
		LoginEntity e = new LoginEntity();
		e.userid = "u1";
		e.password = "p1";
		e.username = "甲";
		// Saving the same user id twice updates the stored row: findLoginInfo returns the second
		// username.
		login.saveOrUpdateLoginInfo(e);
		e.username = "乙";
		login.saveOrUpdateLoginInfo(e);
		assertEquals("乙", login.findLoginInfo().username);
		assertTrue(login.checkOldPass("p1", "u1"));
		assertFalse(login.checkOldPass("p2", "u1"));
		login.updatePwd("p2", "u1");
		assertTrue(login.checkOldPass("p2", "u1"));
		// Logging out keeps the login row but empties its password.
		login.logOutUserById("u1");
		assertEquals("", login.findLoginInfo().password);

		AccountManageService accounts = new AccountManageService();
		for (String id : new String[] { "u1", "u2" }) {
			AccountManageEntity a = new AccountManageEntity();
			a.userid = id;
			a.islogin = "1";
			accounts.saveOrUpdateLoginInfo(a);
		}
		// updateLoginStatu sets islogin to "0"; u2 is checked as one of the two rows saved with
		// "1".
		accounts.updateLoginStatu();
		assertEquals("0", accounts.getAccountManageEntity("u2").islogin);
		accounts.deleteById("u1");
		assertNull(accounts.getAccountManageEntity("u1"));
		assertEquals(1, accounts.getAccountManageList().size());
	}

	@Test
	public void chatRecordsCountWhatIsUnread() throws Exception {
		ChatRecordService chat = new ChatRecordService();
		// Three unread rows, using read 2 as ChatMessageService does: two from f1 and one from f2.
		for (String friend : new String[] { "f1", "f1", "f2" }) {
			ChatRecordEntity c = new ChatRecordEntity();
			c.friendId = friend;
			c.myId = "me";
			c.chatrecord = "你好";
			c.read = 2;
			chat.save(c);
		}
		assertEquals(2, chat.getUnreadCount("f1", "me"));
		assertEquals(3, chat.getUnreadAllCount("me"));
		// After updateRead for f1, its unread count is 0 but both of its rows remain.
		// getListChatAnnal gives 2 for records from two friends.
		chat.updateRead("f1", "me", 0, 1);
		assertEquals(0, chat.getUnreadCount("f1", "me"));
		assertEquals(2, chat.getListByFriendId("f1", "me").size());
		assertEquals(2, chat.getListChatAnnal("me").size());

		AGChatrecordService ag = new AGChatrecordService();
		for (String time : new String[] { "1000", "2000" }) {
			AGChatrecordEntity g = new AGChatrecordEntity();
			g.groupid = "g1";
			// For group records, read "0" is the unread value that getUnreadCount counts.
			g.read = "0";
			g.time = time;
			ag.save(g);
		}
		assertEquals(2, ag.getUnreadCount("g1"));
		ag.updateRead("g1");
		assertEquals(0, ag.getUnreadCount("g1"));
		assertEquals("g1", ag.getAGChatrecordEntityByTime("2000").groupid);
	}

	@Test
	public void friendsMergeRelationsAndKeepTheBlackList() {
		FriendInfoService friends = new FriendInfoService();
		friends.saveSingleFriendInfo(friend("f1"), 0);
		// Saving f1 with relation 0 and then 1 leaves relation 2, and the list queried with 0
		// holds a single row.
		friends.saveSingleFriendInfo(friend("f1"), 1);
		assertEquals(2, friends.getFriendInfo("f1").relation);
		assertEquals(1, friends.getFriendInfoList("me", 0).size());
		// Relation -1 marks a blocked friend: findBlackById is true for f2 and false for f1.
		friends.saveSingleFriendInfo(friend("f2"), -1);
		assertTrue(friends.findBlackById("me", "f2"));
		assertFalse(friends.findBlackById("me", "f1"));
		assertEquals(1, friends.getFriendInfoList("me", -1).size());
	}

	private static FriendInfoEntity friend(String id) {
		FriendInfoEntity f = new FriendInfoEntity();
		f.userid = f.friend_id = id;
		f.my_id = "me";
		return f;
	}

	@Test
	public void messagesCountUnreadByType() throws Exception {
		MessageService messages = new MessageService();
		for (String type : new String[] { "1", "1", "2" }) {
			MessageEntityRs m = new MessageEntityRs();
			m.type = type;
			// Here read "1" is the unread value, counted per type.
			m.read = "1";
			// nanoTime gives each row its own time value.
			m.time = String.valueOf(System.nanoTime());
			messages.save(m);
		}
		assertEquals(2, messages.getUnreadCount("1"));
		// Marking type 1 as read leaves only the type 2 row unread, and the type 1 list still
		// returns both rows.
		messages.updateByType("1");
		assertEquals(0, messages.getUnreadCount("1"));
		assertEquals(1, messages.getAllUnread());
		assertEquals(2, messages.getMessageEntityRsList("1", 1).size());
	}

	@Test
	public void giftsMedalsAndRecentRooms() {
		GoodsListService goods = new GoodsListService();
		GoodsListRsEntity rose = new GoodsListRsEntity(), car = new GoodsListRsEntity();
		rose.productid = "1";
		rose.pname = "玫瑰";
		rose.ptype = "1";
		car.productid = "2";
		car.ptype = "2";
		// Both goods are saved from one list, then found by product id and filtered by ptype.
		goods.save(new ArrayList<GoodsListRsEntity>(Arrays.asList(rose, car)));
		assertEquals("玫瑰", goods.getGoodsByProductid("1").pname);
		assertEquals(1, goods.getGoodsListByPType("2").size());

		MedalService medals = new MedalService();
		MedalEntity medal = new MedalEntity();
		medal.medalid = "m1";
		medal.medalurl = "http://rpc.liveshow.example/files/m1.png";
		medals.save(new ArrayList<MedalEntity>(Arrays.asList(medal)));
		assertEquals(medal.medalurl, medals.getMedalByID("m1").medalurl);

		RecentlyReadService recent = new RecentlyReadService();
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = "r1";
		recent.save(room, "a");
		// Saving the same room twice under key "a" keeps a single entry.
		recent.save(room, "a");
		assertEquals(1, recent.getRecentlyReadCount("a"));
		assertEquals("r1", recent.getAllChatroomRsEntity("a").get(0).roomid);
	}
}
