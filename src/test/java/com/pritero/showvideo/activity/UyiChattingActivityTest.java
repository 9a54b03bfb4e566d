package com.pritero.showvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.RoomFeatures;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Private chat with a friend over prosody, kept in the database and listed in the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class UyiChattingActivityTest {

	/**
	 * Polls up to 300 times, 50 ms apart (about 15 seconds), and runs queued main-looper work on
	 * each pass so that posted UI updates take effect. The final assert fails the test if the
	 * condition never held.
	 */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Sends a request through the app's HttpMessage to the backend stand-in and returns its result. */
	static Object call(int what, BaseRequest rq) throws Exception {
		// Unwraps the Bundle that MyInfoTestSupport.call returns; its "result" parcelable is the
		// response object.
		return MyInfoTestSupport.call(what, rq).getParcelable("result");
	}

	/** Registers a user (the stand-in makes his chat account too) and returns his id. */
	static String register(String name) throws Exception {
		RegRq rq = new RegRq();
		rq.username = name;
		rq.userpass = "pw" + name;
		rq.sex = "1";
		// The password is "pw" followed by the name, and logIn and the friend's connection rebuild
		// it the same way to log in.
		return ((ServerResponseRs) call(10001, rq)).key.userid;
	}

	/** A fresh database with a newly registered user stored as logged in, logged in to prosody too. */
	static LoginEntity logIn(String name) throws Exception {
		// Clears MyDbHelper's static instance and DB_CommonData.myDB by reflection, so the next
		// getLoginInfo opens a new database with no login row left by another test.
		Field helper = MyDbHelper.class.getDeclaredField("mInstance");
		helper.setAccessible(true);
		helper.set(null, null);
		DB_CommonData.myDB = null;
		LoginEntity me = new LoginEntity();
		me.userid = register(name);
		me.password = "pw" + name;
		me.username = name;
		me.richeslevel = "0";
		// getLoginInfo runs first so that DB_CommonData has its database set up before
		// LoginService writes to it.
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		new LoginService().saveOrUpdateLoginInfo(me);
		// sendLogin must answer "login_ok" or the test stops here, before any chat traffic is
		// tried.
		assertEquals("login_ok", RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), me.userid, me.password));
		SharePreferenceSave save = SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication());
		// Sets the four notice and message preference keys to "1" before any chat runs.
		for (String key : new String[] { "savesystemnotice", "savepersonnotice", "saveaggroup", "savepersionmessages" }) {
			save.saveOnlyParameters(key, "1");
		}
		return me;
	}

	static void say(XMPPConnection from, String to, String body) {
		// Addresses the receiver as userid@SERVICE_NAME and sets msgtype "1", the same property
		// the first test expects on the app's own outgoing messages.
		Message m = new Message(to + "@" + XmppManager.SERVICE_NAME, Message.Type.chat);
		m.setBody(body);
		m.setSubject("2015-03-01 10:00:00");
		m.setProperty("msgtype", "1");
		from.sendPacket(m);
	}

	@Test
	public void chatWithFriendArrivesIsKeptAndListed() throws Exception {
		// A nanoTime suffix makes both user names new on every run, so registration cannot clash
		// with an earlier run.
		String tag = "c" + System.nanoTime() % 1000000000L;
		final LoginEntity me = logIn(tag + "a");
		final String friendId = register(tag + "b");
		FriendInfoEntity friend = new FriendInfoEntity();
		friend.userid = friend.friend_id = friendId;
		friend.my_id = me.userid;
		friend.username = tag + "b";
		new FriendInfoService().save(friend);
		// Security mode is disabled so the plain connection to the local server can log in without
		// TLS.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, XmppManager.SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection other = new XMPPConnection(config);
		other.connect();
		other.login(friendId, "pw" + tag + "b");
		// The collector is created before the app sends, so the outgoing message cannot arrive
		// unseen.
		PacketCollector inbox = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		final ChatRecordService records = new ChatRecordService();

		ActivityController<UyiChattingActivity> chat = Robolectric.buildActivity(UyiChattingActivity.class,
				new Intent().putExtra("friendid", friendId)).setup();
		((EditText) chat.get().findViewById(R.id.send_msg)).setText("你好");
		chat.get().findViewById(R.id.send).performClick();
		// Waits up to 10 seconds for the packet; if none comes, the null result fails at getBody.
		Message got = (Message) inbox.nextResult(10000);
		assertEquals("你好", got.getBody());
		assertEquals("1", got.getProperty("msgtype"));

		// The friend's read receipt (type 6) marks what was sent as read.
		waitUntil(() -> records.getListByFriendId(friendId, me.userid).size() == 1);
		// The sent record has read set to 0 until the friend's receipt arrives.
		assertEquals(0, records.getListByFriendId(friendId, me.userid).get(0).read);
		Message seen = new Message(me.userid + "@" + XmppManager.SERVICE_NAME);
		seen.setProperty("msgtype", "6");
		other.sendPacket(seen);
		waitUntil(() -> records.getListByFriendId(friendId, me.userid).get(0).read == 1);

		// An answer while the screen is open is shown there and kept as read.
		say(other, me.userid, "收到");
		final ListView list = (ListView) chat.get().findViewById(R.id.chatting_listView);
		// Header rows are subtracted, so a count of 2 means the sent message plus the reply.
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
		// Index 0 holds the newest record, which here is the reply.
		ChatRecordEntity answer = records.getListByFriendId(friendId, me.userid).get(0);
		assertEquals("收到", answer.chatrecord);
		assertEquals(0, answer.issend);
		assertEquals(1, answer.read);

		// With the screen closed, the next one is kept as unread and listed in the messages tab.
		chat.pause().stop().destroy();
		// With the screen destroyed, nothing marks this message as read, so it must stay unread.
		say(other, me.userid, "在吗");
		waitUntil(() -> records.getUnreadCount(friendId, me.userid) == 1);
		other.disconnect();
		final ListView tab = (ListView) Robolectric.buildActivity(MainMessageActivity.class).setup().get()
				.findViewById(R.id.listView);
		// Waits until the rows helper from MainMessageActivityTest reports the expected content.
		// After that, item 1 is the friend's conversation.
		waitUntil(() -> MainMessageActivityTest.rows(tab).equals("15"));
		ChatRecordListEntity row = (ChatRecordListEntity) tab.getAdapter().getItem(1);
		assertEquals(friendId, row.mFriendInfoEntity.userid);
		assertEquals(1, row.mMsg_count);
		assertEquals("在吗", row.mLastChatRecord.chatrecord);
	}

	@Test
	public void blacklistingAFriendKeptFromTheRoomPopupMarksHim() throws Exception {
		String tag = "k" + System.nanoTime() % 1000000000L;
		LoginEntity me = logIn(tag + "a");
		String friendId = register(tag + "b");
		// The room's user pop-up keeps a friend by friend_id alone, without userid.
		FriendInfoEntity friend = new FriendInfoEntity();
		friend.friend_id = friendId;
		friend.my_id = me.userid;
		friend.username = tag + "b";
		new FriendInfoService().save(friend);
		UyiChattingActivity chat = Robolectric.buildActivity(UyiChattingActivity.class,
				new Intent().putExtra("friendid", friendId)).setup().get();
		// The title's right button opens the room features popup. Its laststatus_layout entry asks
		// for confirmation and then shows the add-to-blacklist success toast.
		chat.findViewById(R.id.rightBtn).performClick();
		RoomFeatures.popup().findViewById(R.id.laststatus_layout).performClick();
		RoomFeatures.confirm();
		RoomFeatures.toast(chat.getString(R.string.message_res_addblack_success));
		// findBlackById must find the friend even though his row was saved without userid.
		assertTrue(new FriendInfoService().findBlackById(me.userid, friendId));
	}
}
