package com.pritero.showvideo.chatroom.separate;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The small window's states: one at a time, the new-message dot, dragging, handing the room back. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomWindowManagerTest {

	static int windows() {
		int n = 0;
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews())
			if (v instanceof ChatroomWindowView)
				n++;
		return n;
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
	}

	@Test
	public void oneWindowDotForMessagesToMeDragMovesAndTheRoomIsHandedBack() throws Exception {
		reset();
		LoginEntity me = newUser();
		RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), me.userid, "pw123");
		LoginEntity other = newUser(); // the peer: a plain chat client in the same room
		login(me.userid, "pw123");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, XmppManager.SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		conn.login(other.userid, "pw123");
		MultiUserChat peer = new MultiUserChat(conn, "10002@conference." + XmppManager.SERVICE_NAME);
		String peerNick = ChatroomUtil.setEnterRoomName(other);
		peer.join(peerNick);

		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ChatroomSeparateEntity room = new ChatroomSeparateEntity();
		room.mChatroomRs = new ChatroomRsEntity();
		room.mChatroomRs.roomid = "10002";
		ChatroomWindowManager manager = new ChatroomWindowManager();
		manager.createSmallWindow(app, room);
		manager.createSmallWindow(app, room);
		assertTrue(manager.isWindowShowing());
		assertEquals(1, windows());
		ChatroomWindowView window = null;
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews())
			if (v instanceof ChatroomWindowView)
				window = (ChatroomWindowView) v;
		final View dot = window.getMessageImageView();

		peer.sendMessage("0@userid" + peerNick + "@userid大家好");
		until(() -> room.publicMessageList.toString().contains("大家好"));
		peer.sendMessage("7@userid" + peerNick + "@userid" + ChatroomUtil.setEnterRoomName(me) + "@userid悄悄话");
		until(() -> dot.getVisibility() == View.VISIBLE);
		assertTrue(room.isNewMessage);
		assertTrue(room.privateMessageList.toString().contains("悄悄话"));

		WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
		int x = at.x, y = at.y;
		touch(window, MotionEvent.ACTION_DOWN, 100, 100);
		touch(window, MotionEvent.ACTION_MOVE, 160, 130);
		touch(window, MotionEvent.ACTION_UP, 160, 130);
		assertEquals(x + 60, at.x);
		assertEquals(y + 30, at.y);
		assertNull(shadowOf(app).getNextStoppedService()); // a drag does not open the room

		manager.removeSmallWindow(app);
		assertFalse(manager.isWindowShowing());
		assertEquals(0, windows());
		assertSame(room, app.getmService2ChatroomEntity());
		peer.sendMessage("0@userid" + peerNick + "@userid再见");
		Thread.sleep(300);
		assertFalse(room.publicMessageList.toString().contains("再见"));
		conn.disconnect();
	}
}
