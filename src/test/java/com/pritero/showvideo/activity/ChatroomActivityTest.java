/*
 * Tests the live chat room against the backend and chat server. The room is entered the way the
 * room list enters it, and a second user joins the same multi-user chat with a plain Smack
 * connection to act as the other side. Room messages are strings whose fields are joined by
 * "@userid" and led by a kind number. The tests send and read them through the peer while checking
 * what the screen's tabs list. The later tests cover an anchor kicking a viewer from his card, a
 * ten-minute ban, and a kick by the server that closes the screen.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.UyiChattingActivityTest.call;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.logIn;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.register;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;
import com.pritero.showvideo.http.entity.IsEnterChatroomRs;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.MUCUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A room entered from the room list, its chat on prosody, its audience and a user's card. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomActivityTest {
	/**
	 * Made from the nanosecond clock modulo 10^9 for each test instance, so that names and texts
	 * are unlikely to match those of another run on the same server.
	 */
	final String tag = "r" + System.nanoTime() % 1000000000L;

	/** The room as the room list has it. */
	static ChatroomRsEntity room(String roomid) throws Exception {
		// Fetches the whole room list and throws with the id when the room is not in it.
		for (ChatroomRsEntity room : ((ChatroomRs) call(10029, new ChatroomListRq())).list)
			if (roomid.equals(room.roomid))
				return room;
		throw new AssertionError(roomid);
	}

	/** Enters the room the way a room list item does, and waits until its chat is joined. */
	static ActivityController<ChatroomActivity> enter(ChatroomRsEntity room) throws Exception {
		// A plain Activity plays the room list: enterChatroom starts the room screen from it, and
		// that started intent builds the ChatroomActivity.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		ChatroomUtil.getInstance(list, room).enterChatroom(list, room, false);
		ActivityController<ChatroomActivity> act = Robolectric.buildActivity(ChatroomActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		// The screen counts as entered only once isConnectionChatroom holds, which means its chat
		// is joined.
		waitUntil(act.get()::isConnectionChatroom);
		return act;
	}

	/** Another user in the room: a plain chat client with a nickname in the app's form. */
	MultiUserChat peer(String roomid) throws Exception {
		String id = register(tag + "b");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, XmppManager.SERVICE_NAME);
		// Connects to the local server on port 5222 with no TLS.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		conn.login(id, "pw" + tag + "b");
		MultiUserChat muc = new MultiUserChat(conn, roomid + "@conference." + XmppManager.SERVICE_NAME);
		// The nickname's fields are split by "@userid", and its second field is the user id that
		// nickOf and the kick test read back.
		muc.join(tag + "b@userid" + id + "@userid0@userid1@userid0@@0@@0@@@@@@@@useridh.png");
		return muc;
	}

	/** The next room message of the kind that the peer gets, the app's main looper running meanwhile. */
	static String next(MultiUserChat muc, String kind) {
		// Waits up to 300 times 50 ms for the peer's messages and idles the main looper between
		// waits. Messages of other kinds are consumed and lost.
		for (int i = 0; i < 300; i++) {
			Message m = muc.nextMessage(50);
			if (m != null && m.getBody() != null && m.getBody().startsWith(kind))
				return m.getBody();
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError(kind);
	}

	/** What tab 0 (public), 1 (private) or 3 (audience) lists. */
	static String tab(ChatroomActivity act, int position) {
		// The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
		// its pages, which is how the tab's fragment is found.
		Fragment f = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		ListAdapter list = ((ListView) f.getView().findViewById(position == 3 ? R.id.audience_listview
				: R.id.message_listview)).getAdapter();
		// Each item's toString goes on its own line, so callers can search the whole tab with
		// contains.
		String all = "";
		for (int i = 0; i < list.getCount(); i++)
			all += list.getItem(i) + "\n";
		return all;
	}

	static void show(ChatroomActivity act, int position) {
		((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(position);
	}

	static void say(ChatroomActivity act, String text) {
		((EditText) act.findViewById(R.id.send_msg)).setText(text);
		act.findViewById(R.id.send).performClick();
	}

	/** The room nickname of a user, once the peer sees him there. */
	static String nickOf(MultiUserChat muc, String userid) throws Exception {
		// Polls the occupants every 50 ms, up to 300 times. Each occupant's room address ends with
		// the nickname, and the field after the first "@userid" is compared with the id.
		for (int i = 0; i < 300; i++, Thread.sleep(50))
			for (Iterator<String> it = muc.getOccupants(); it.hasNext();) {
				String nick = StringUtils.parseResource(it.next());
				if (nick.split("@userid")[1].equals(userid))
					return nick;
			}
		throw new AssertionError(userid);
	}

	@Test
	public void chatInPublicAndPrivateAndSeeOneselfInTheAudience() throws Exception {
		final LoginEntity me = logIn(tag + "a");
		me.richeslevel = "2"; // private chat is for levels above the lowest
		new LoginService().saveOrUpdateLoginInfo(me);
		final MultiUserChat peer = peer("10002");
		ActivityController<ChatroomActivity> room = enter(room("10002"));
		final ChatroomActivity act = room.get();
		SurfaceView video = (SurfaceView) act.findViewById(R.id.surfaceView); // the system makes its surface
		for (SurfaceHolder.Callback made : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			made.surfaceCreated(video.getHolder());
		// The screen hides its loading layout once the video has started from the created surface.
		waitUntil(() -> act.findViewById(R.id.video_loading_layout).getVisibility() == View.GONE);
		show(act, 3);
		// The audience tab must list both the peer and this user, found by his id between
		// "@userid" separators.
		waitUntil(() -> tab(act, 3).contains("@userid" + me.userid + "@userid")
				&& tab(act, 3).contains(peer.getNickname()));

		show(act, 0);
		say(act, "大家好" + tag);
		// A public message reaches the peer as kind 0 with this user's nickname fields, and the
		// text comes last.
		assertTrue(next(peer, "0@userid" + tag + "a@userid" + me.userid).endsWith("@userid大家好" + tag));
		waitUntil(() -> tab(act, 0).contains("大家好" + tag));
		peer.sendMessage("0@userid" + peer.getNickname() + "@userid欢迎" + tag);
		waitUntil(() -> tab(act, 0).contains("欢迎" + tag));

		show(act, 1); // to the room's anchor unless someone else is chosen
		say(act, "悄悄话" + tag);
		// Kind 7 is private, and with no one else chosen it goes to room 10002's anchor, whose id
		// appears in the message.
		String sent = next(peer, "7@userid");
		assertTrue(sent.contains("@userid10002@userid") && sent.endsWith("@userid悄悄话" + tag));
		// The reply names this user through the nickname nickOf found, so it must show in the
		// private tab but not the public one.
		peer.sendMessage("7@userid" + peer.getNickname() + "@userid" + nickOf(peer, me.userid) + "@userid回话" + tag);
		waitUntil(() -> tab(act, 1).contains("回话" + tag));
		assertFalse(tab(act, 0).contains("回话" + tag));

		// Text of only spaces is refused with a toast and is not sent.
		say(act, "  ");
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.leftBtn).performClick(); // leaving the room leaves its chat
		room.pause().stop().destroy();
		// The peer still sees the room's occupants, so the wait ends when this user's id has left
		// them.
		waitUntil(() -> !peer.getOccupants().toString().contains("@userid" + me.userid + "@userid"));
		peer.leave();
	}

	@Test
	public void anchorKicksAViewerFromHisCardInTheAudience() throws Exception {
		// Resets the static database helper as ArmyGroupTest does, then stores user 10001, the
		// owner of room 10001, as logged in.
		Field db = MyDbHelper.class.getDeclaredField("mInstance");
		db.setAccessible(true);
		db.set(null, null);
		DB_CommonData.myDB = null;
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		LoginEntity anchor = new LoginEntity();
		anchor.userid = "10001";
		anchor.password = "123456";
		anchor.username = "小美";
		new LoginService().saveOrUpdateLoginInfo(anchor);
		// Logs in to the chat server as the anchor, so the kick is sent with his rights.
		RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), "10001", "123456");
		final MultiUserChat peer = peer("10001");
		// The peer's user id is the second "@userid" field of his nickname.
		final String peerId = peer.getNickname().split("@userid")[1];
		final ChatroomActivity act = enter(room("10001")).get();
		waitUntil(() -> act.findViewById(R.id.activityicon_imageview).getVisibility() == View.VISIBLE);
		act.findViewById(R.id.activityicon_imageview).performClick(); // the room's activity page
		assertEquals("http://pages.example/activity/10001.html", ((WebView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.webview)).getUrl());
		show(act, 2);
		// The page at position 2 is filled in only once its list arrives, so the wait checks that
		// its scroll view has a child.
		waitUntil(() -> ((ScrollView) act.findViewById(R.id.devotelist_scrollview)).getChildCount() > 0);
		show(act, 3);
		waitUntil(() -> tab(act, 3).contains(peer.getNickname()));
		ListView audience = (ListView) act.findViewById(R.id.audience_listview);
		// Builds the peer's audience row through the adapter and clicks it, which opens his card
		// as a pop-up. The kick icon on the card then asks for confirmation.
		for (int i = 0; i < audience.getCount(); i++)
			if (audience.getItemAtPosition(i).equals(peer.getNickname()))
				audience.getAdapter().getView(i, null, audience).findViewById(R.id.audienceitem_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.private_kickchatroom_imageview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Kind 11 is the kick message, and it names the kicked user's nickname.
		assertTrue(next(peer, "11@userid").contains("@userid" + peer.getNickname() + "@userid"));

		IsEnterChatroomRq again = new IsEnterChatroomRq();
		again.userid = peerId;
		again.roomid = "10001";
		// After the kick, the backend reports a kick time above 3000 for the peer in this room.
		assertTrue(Integer.parseInt(((IsEnterChatroomRs) call(1024, again)).key.kicktime) > 3000);
	}

	@Test
	public void aBanLastsTenMinutesAndAKickWithCode307LeavesTheRoom() throws Exception {
		LoginEntity me = logIn(tag + "a");
		MultiUserChat peer = peer("10002");
		final ChatroomActivity act = enter(room("10002")).get();
		String myNick = nickOf(peer, me.userid);
		// Kind 12 bans the named user from speaking.
		peer.sendMessage("12@userid" + peer.getNickname() + "@userid" + myNick + "@userid禁止发言！");
		final SharePreferenceSave save = SharePreferenceSave.getInstance(act);
		// BANCHATTIME is "0" when no ban is set. The ban makes it "600", which is the ten minutes
		// the toast below gives in seconds.
		waitUntil(() -> !"0".equals(save.getParameterSharePreference("BANCHATTIME")));
		assertEquals("600", save.getParameterSharePreference("BANCHATTIME"));
		say(act, "还能说吗");
		assertEquals("你已被禁言，10分钟后才能发言", ShadowToast.getTextOfLatestToast());
		peer.leave();

		// A kick by the chat server: prosody adds status 110 after 307 and smack 3.2.1 keeps only
		// the last status, so the presence comes here as a server that sends 307 alone sends it.
		Presence kicked = new Presence(Presence.Type.unavailable);
		kicked.setFrom("10002@conference." + XmppManager.SERVICE_NAME + "/" + myNick);
		MUCUser x = new MUCUser();
		x.setStatus(new MUCUser.Status("307"));
		kicked.addExtension(x);
		// The presence is handed straight to the room's presence listener as if it had been
		// received, and the screen must then finish.
		act.chatroomPresentListener.processPacket(kicked);
		waitUntil(act::isFinishing);
	}
}
