/*
 * Covers the small-broadcast page of SendBroadcastPopLogic's pop-up. smallPage opens the pop-up on
 * the screen in field a, finds the page by its counter text and returns that page's root view,
 * while the callback stores the sent content in sent[0]. The first test sends text as RICH, builds
 * the message that comes back with UyiChatroomFloatLogic, hands it to the listener held by
 * ChatMessageService, and waits for a new row in the broadcast scroll view. The second test, run
 * as a freshly registered user, checks the toasts given for empty text and for too low a wealth
 * level.
 */
package com.pritero.showvideo.chatroom;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.listener.UyiMessageListener;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A small broadcast sent from the room's pop-up, shown in the room's broadcast bar when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class SendBroadcastPopLogicTest {
	/**
	 * Must be set by each test before smallPage is called, since both the pop-up and the broadcast
	 * bar are built on this screen.
	 */
	Activity a;
	/**
	 * Array so the anonymous callback can pass the sent content out to the test, which waits for
	 * it to become non-null.
	 */
	String[] sent = new String[1];

	@Before
	public void setUp() {
		reset();
	}

	View smallPage(ChatroomRsEntity room) {
		SendBroadcastPopLogic.getInstance(a, room, new UyiCommonCallBack() {
			public void commonCallback(boolean ok, String content, String no) {
				sent[0] = content;
			}
		}).showPopupWindow();
		// Picks the page by its counter text "0/15", as the pop-up first shows it; the loop below
		// climbs to the page's root, the child of the ViewPager, so later lookups stay within that
		// page.
		View v = find(popup(), R.id.numbertext_textview, "0/15");
		while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
		return v;
	}

	@Test
	public void smallBroadcastIsSentAndShownInTheBar() throws Exception {
		ChatroomRsEntity room = room(newUser());
		LoginEntity me = login(RICH, RICH_PW);
		a = host();
		// The bar is built on screen a, so the rows it adds are expected in that screen's scroll
		// view.
		UyiChatroomFloatLogic bar = UyiChatroomFloatLogic.getInstance(a, room, null);
		View page = smallPage(room);
		((EditText) page.findViewById(R.id.inputtext_edittext)).setText("今晚八点见");
		page.findViewById(R.id.sendbroadcast_btn).performClick();
		until(() -> sent[0] != null);
		// The callback's content is "1", then the "@userid" separator, then the typed text, with
		// no space between them.
		assertEquals("1@userid今晚八点见", sent[0]);
		// the room sends it as a "6" broadcast; coming back, it shows in the user broadcast bar
		final View[] shown = new View[1];
		((ViewGroup) a.findViewById(R.id.showsendbroadcast_scrollview)).setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {
					// Keeps the added row so the test can wait for it and read its two name
					// fields.
					public void onChildViewAdded(View parent, View child) {
						shown[0] = child;
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
		// The listener is read reflectively from ChatMessageService's static field, and the
		// message is handed to it directly instead of arriving over the connection.
		UyiMessageListener listener = ReflectionHelpers.getStaticField(ChatMessageService.class, "mUyiMessageListener");
		// The sender is named with setEnterRoomName(me), so the row is expected to show
		// me.username as the first nickname.
		listener.messageCallback(bar.userSendBroadcastMessage(ChatroomUtil.setEnterRoomName(me), room, sent[0]));
		until(() -> shown[0] != null);
		assertEquals(me.username, text(shown[0], R.id.nickname1_textview));
		// Only the end of the second field is checked, since the message text follows whatever the
		// row puts before it.
		assertTrue(text(shown[0], R.id.nickname2_textview).endsWith("今晚八点见"));
	}

	@Test
	public void emptyTextOrLowWealthLevelIsRefused() throws Exception {
		// newUser is called last, so this fresh user is both the anchor and the logged-in sender;
		// as a new user it has the level that the second tap must refuse.
		ChatroomRsEntity room = room(newUser());
		a = host();
		View page = smallPage(room);
		// With nothing typed the refusal is the empty-content toast, which is read right after the
		// click without waiting.
		page.findViewById(R.id.sendbroadcast_btn).performClick();
		assertEquals(a.getString(R.string.userinfo_res_sendbroadcastcontent), ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.inputtext_edittext)).setText("你好");
		page.findViewById(R.id.sendbroadcast_btn).performClick();
		// Text is present now, so the wealth-level toast is what is expected.
		assertEquals(a.getString(R.string.chatroom_res_sendbroadcastlevel), ShadowToast.getTextOfLatestToast());
	}
}
