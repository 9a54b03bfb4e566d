/*
 * Checks ChatroomWindowManager's small floating room window in one flow. A new user logs in to the
 * chat server, a peer joins room "10002", and the window is created twice to show that only one
 * exists. Public messages go to the entity's public list without lighting the dot, while a private
 * message to this user lights it and sets isNewMessage. A drag moves the window by the finger's
 * travel. Removing the window hands the same entity back to the application, and the entity stops
 * collecting messages.
 */
package com.pritero.showvideo.chatroom.separate;

import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.connect;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.peer;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.window;
import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.*;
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

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small window's states: one at a time, the new-message dot, dragging, handing the room back. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomWindowManagerTest {

	/**
	 * Sends one MotionEvent at (x, y) straight to the view, with the current uptime as both its
	 * down time and its event time.
	 */
	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void oneWindowDotForMessagesToMeDragMovesAndTheRoomIsHandedBack() throws Exception {
		reset();
		LoginEntity me = newUser();
		RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), me.userid, "pw123");
		// The peer's nickname is made from nanoTime modulo 10^9, so each run joins with a
		// different name.
		MultiUserChat peer = peer("w" + System.nanoTime() % 1000000000L, "10002");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ChatroomSeparateEntity room = new ChatroomSeparateEntity();
		room.mChatroomRs = new ChatroomRsEntity();
		room.mChatroomRs.roomid = "10002";
		ChatroomWindowManager manager = new ChatroomWindowManager();
		manager.createSmallWindow(app, room);
		ChatroomWindowView window = window();
		// A second create while the window is showing.
		manager.createSmallWindow(app, room);
		assertTrue(manager.isWindowShowing());
		// window() still returns the same view, so the second call added none.
		assertSame(window, window());
		final View dot = window.getMessageImageView();

		// Kind 0, a public message: the peer's nickname, then the text.
		peer.sendMessage("0@userid" + peer.getNickname() + "@userid大家好");
		until(() -> room.publicMessageList.toString().contains("大家好"));
		assertEquals(View.GONE, dot.getVisibility());
		// Kind 7 with this user's room name as target, a private message to me.
		peer.sendMessage("7@userid" + peer.getNickname() + "@userid" + ChatroomUtil.setEnterRoomName(me) + "@userid悄悄话");
		until(() -> dot.getVisibility() == View.VISIBLE);
		assertTrue(room.isNewMessage && room.privateMessageList.toString().contains("悄悄话"));

		// The same LayoutParams object is read again after the drag, so the manager's in-place
		// changes to x and y are seen.
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
		int x = at.x, y = at.y;
		touch(window, MotionEvent.ACTION_DOWN, 100, 100);
		touch(window, MotionEvent.ACTION_MOVE, 160, 130);
		touch(window, MotionEvent.ACTION_UP, 160, 130);
		// The finger went from (100,100) to (160,130): +60 in x and +30 in y.
		assertEquals(x + 60, at.x);
		assertEquals(y + 30, at.y);
		assertNull(shadowOf(app).getNextStoppedService()); // a drag does not open the room

		manager.removeSmallWindow(app);
		assertFalse(manager.isWindowShowing());
		assertNull(window());
		// The application holds the same entity after removal, which is the hand-back.
		assertSame(room, app.getmService2ChatroomEntity());
		peer.sendMessage("0@userid" + peer.getNickname() + "@userid再见");
		// A fixed wait, because the check is that a message does not arrive.
		Thread.sleep(300);
		assertFalse(room.publicMessageList.toString().contains("再见"));
	}
}
