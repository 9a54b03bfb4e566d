package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.ChatroomActivityTest.enter;
import static com.pritero.showvideo.activity.ChatroomActivityTest.next;
import static com.pritero.showvideo.activity.ChatroomActivityTest.room;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.logIn;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.register;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.chatroom.separate.ChatroomWindowView;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A room put into the small floating window keeps its chat, and opens again from it. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomSeparateActivityTest {
	/**
	 * Per-run suffix that makes account names and message texts differ from run to run: nanoTime
	 * modulo 1,000,000,000 leaves at most nine digits, e.g. "s123456789".
	 */
	final String tag = "s" + System.nanoTime() % 1000000000L;

	/** Another user, registered and logged in to the chat server as a plain client. */
	public static XMPPConnection connect(String tag) throws Exception {
		// Registers account tag+"b" through the shared helper, and the returned id is what the
		// login below uses together with the password "pw"+tag+"b".
		String id = register(tag + "b");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, XmppManager.SERVICE_NAME);
		// Plain socket to the local server, with no TLS negotiated.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection conn = new XMPPConnection(config);
		// connect must come before login, and a failure in either throws and fails the calling
		// test.
		conn.connect();
		conn.login(id, "pw" + tag + "b");
		return conn;
	}

	/** That user in the room, with a nickname in the app's form. */
	public static MultiUserChat peer(XMPPConnection conn, String tag, String roomid) throws Exception {
		// Room address is the room id under the conference subdomain of the app's service name,
		// e.g. 10002@conference.<service name>.
		MultiUserChat muc = new MultiUserChat(conn, roomid + "@conference." + XmppManager.SERVICE_NAME);
		// Nickname starts with tag+"b" and embeds this connection's user name, which
		// StringUtils.parseName takes from the full JID; the remaining "@userid"-separated fields
		// are fixed values the test does not vary.
		muc.join(tag + "b@userid" + StringUtils.parseName(conn.getUser()) + "@userid0@userid1@userid0@@0@@0@@@@@@@@useridh.png");
		return muc;
	}

	/**
	 * Shortcut that opens a fresh connection for the peer, so the caller holds only the room, not
	 * the connection.
	 */
	public static MultiUserChat peer(String tag, String roomid) throws Exception {
		return peer(connect(tag), tag, roomid);
	}

	public static ChatroomWindowView window() {
		// Returns the first ChatroomWindowView among the views Robolectric's window manager shadow
		// holds. It returns null when the floating window was never added or was removed, so
		// callers that chain on it then fail with a NullPointerException.
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Application.WINDOW_SERVICE))).getViews())
			if (v instanceof ChatroomWindowView)
				return (ChatroomWindowView) v;
		return null;
	}

	public static void tap(View v) {
		// Sends a down and, 50 ms later, an up at local point (10,10) straight to the view, so its
		// own touch handling runs rather than only a click listener.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	static ListView publicList(FragmentActivity act) {
		// FragmentPagerAdapter names its fragments "android:switcher:<pager id>:<position>", so
		// position 0 is the room's first page; the fragment must already exist or getView throws.
		return (ListView) act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
				.getView().findViewById(R.id.message_listview);
	}

	/** What the public chat tab of a room screen lists. */
	public static String publicTab(FragmentActivity act) {
		String all = "";
		// Looks the list up again on each pass and joins each item's toString with a newline. An
		// empty list yields "", so contains checks fail and waitUntil keeps polling.
		for (int i = 0; i < publicList(act).getCount(); i++)
			all += publicList(act).getItemAtPosition(i) + "\n";
		return all;
	}

	@Test
	public void roomGoesIntoTheSmallWindowKeepsItsChatAndComesBack() throws Exception {
		// The app's own user is tag+"a", the sender the peer later matches on.
		logIn(tag + "a");
		XMPPConnection other = connect(tag);
		// The peer is seated in room 10002 before the app user enters it.
		final MultiUserChat peer = peer(other, tag, "10002");
		ActivityController<ChatroomActivity> room = enter(room("10002"));
		View button = room.get().findViewById(R.id.rightBtn); // 小窗, shown as the room's isrsrate asks
		// The small-window button shows only once the room's settings have loaded, so the click
		// waits for it.
		waitUntil(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		// Moving to the window finishes the room screen, and the test drives the rest of its
		// lifecycle itself.
		assertTrue(room.get().isFinishing());
		room.pause().stop().destroy();
		// Robolectric records the service intent instead of starting it, so the test builds the
		// service from that same intent.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ChatroomSeparateService.class.getName(), start.getComponent().getClassName());
		ImageLoader.getInstance().pause(); // the host's picture arrives once the window is gone
		// create followed by startCommand (flags 0, startId 1) runs the service as the system
		// would, and only after this does window() find the floating view.
		ServiceController<ChatroomSeparateService> service = Robolectric.buildService(ChatroomSeparateService.class, start)
				.create().startCommand(0, 1);
		ImageView header = window().getHeaderImageview();
		// Kept so the later wait can tell the loaded avatar from this placeholder by identity.
		Drawable placeholder = header.getDrawable();

		// A room message from the peer while only the window is up, reusing the peer's nickname
		// between the "@userid" separators.
		peer.sendMessage("0@userid" + peer.getNickname() + "@userid窗外" + tag);
		// The message must land in the application's shared room entity, the state that outlives
		// the window.
		waitUntil(() -> ((MyApplication) RuntimeEnvironment.getApplication()).getmChatroom2ServiceEntity()
				.publicMessageList.toString().contains("窗外" + tag));

		tap(window()); // back to the room
		// Tapping the window stops the service, which Robolectric only records, so the test calls
		// destroy itself.
		assertEquals(ChatroomSeparateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Resuming lets the held-back image load finish; the header view is still referenced, so
		// its drawable can still change.
		ImageLoader.getInstance().resume();
		waitUntil(() -> header.getDrawable() != placeholder);
		// The tap also asks for the separate room screen, which is built below from the recorded
		// intent.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatroomSeparateActivity.class.getName(), open.getComponent().getClassName());
		final ChatroomSeparateActivity act = Robolectric.buildActivity(ChatroomSeparateActivity.class, open).setup().get();
		// Sending must wait for the screen's own room connection.
		waitUntil(act::isConnectionChatroom);
		((EditText) act.findViewById(R.id.send_msg)).setText("回来了" + tag);
		act.findViewById(R.id.send).performClick();
		// next reads the peer's following message that starts with the app user's prefix, and its
		// text must come after the last separator.
		assertTrue(next(peer, "0@userid" + tag + "a@userid").endsWith("@userid回来了" + tag));
		// Both the text sent now and the one received while in the window show, so the reopened
		// screen carries the shared history.
		waitUntil(() -> publicTab(act).contains("回来了" + tag) && publicTab(act).contains("窗外" + tag));

		// the broadcast service's top message links another room: following it opens that room
		Message top = new Message("all@broadcast." + XmppManager.SERVICE_NAME, Message.Type.chat);
		// Apart from the tag, the broadcast body is fixed test data; room 10001 in it is what the
		// clicked link must open.
		top.setBody("9@userid小美开播了" + tag + "@userid10001@userid@userid@userid1@userid10001@userid小美"
				+ "@userid0@userid0@userid0@userid@userid@userid@userid@userid0");
		// Sent as a one-to-one chat packet over the peer's raw connection, not through the room.
		other.sendPacket(top);
		waitUntil(() -> publicTab(act).contains("小美开播了" + tag));
		ListView list = publicList(act);
		// Renders each row through the adapter and clicks the first ClickableSpan of any row
		// holding the text; a matching row without a span would throw.
		for (int i = 0; i < list.getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			if (row.getText().toString().contains("小美开播了" + tag))
				((Spanned) row.getText()).getSpans(0, row.length(), ClickableSpan.class)[0].onClick(row);
		}
		// Following the link asks for confirmation, and the positive button goes ahead.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent other10001 = shadowOf(act).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), other10001.getComponent().getClassName());
		// The target room travels as a parcelable ChatroomRsEntity under the "chatroomRs" extra.
		assertEquals("10001", ((ChatroomRsEntity) other10001.getParcelableExtra("chatroomRs")).roomid);
		// The peer leaves the room, while its connection stays open.
		peer.leave();
	}
}
