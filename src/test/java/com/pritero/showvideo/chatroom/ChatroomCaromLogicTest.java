/*
 * Checks the combo button that ChatroomCaromLogic shows after a gift is sent with a count. A new
 * anchor and the RICH user are set up through RoomFeatures, the logic is given the sent gift
 * through setCaromBaseInfo, and the test waits for the button on the room layout to appear. One
 * tap must raise the combo from ×1 to ×2, both in the label and in the count passed to the
 * callback. The tap must also send the gift again, which the test confirms by reading the room's
 * contribution list back from the server.
 */
package com.pritero.showvideo.chatroom;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRq;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.util.SharePreferenceSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combo button after a gift of several: each tap sends the same gift again and counts up. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomCaromLogicTest {
	@Before
	public void setUp() {
		// Clears the cached database helper and the gift map, so each test starts from a freshly
		// read login record.
		reset();
	}

	@Test
	public void tapResendsTheGiftAndCountsTheCombo() throws Exception {
		LoginEntity anchor = newUser(), me = login(RICH, RICH_PW);
		Activity a = host();
		SharePreferenceSave.getInstance(a).saveOnlyParameters("roomgiftspecial", "0");
		// One-element array so the anonymous callback can hand the latest combo count to the test
		// thread, which polls it.
		final int[] combo = { 0 };
		ChatroomCaromLogic carom = ChatroomCaromLogic.getInstance(a, room(anchor), me, new ChatroomCaromCallBack() {
			public void caromCallBack(ChatroomCaromEntity e) {
				combo[0] = e.mCaromCount;
			}
		});
		ChatroomCaromEntity sent = new ChatroomCaromEntity();
		sent.mGoodsListEntity = new GoodsListRsEntity();
		sent.mGoodsListEntity.productid = "1";
		sent.mGoodsListEntity.ptype = "1";
		sent.mGoodsListEntity.pvalue = "10";
		// A count of 3 at pvalue 10 is why the resent gift is expected to add 3 × 10 = 30 to the
		// contribution total checked at the end.
		sent.mCount = 3;
		// The recipient is named with the same setEnterRoomName form the room uses for a user.
		sent.mSendTo = ChatroomUtil.setEnterRoomName(anchor);
		sent.sendGiftByTypeRs = new SendGiftByTypeRs();
		carom.setCaromBaseInfo(sent);
		View button = a.findViewById(R.id.chatroom_carom_layout);
		// until idles the main looper 50 ms at a time, up to 300 rounds, and then fails the test
		// if the button is still hidden.
		until(() -> button.getVisibility() == View.VISIBLE);
		assertEquals("×1", text(button, R.id.chatroom_carom_textview));
		button.performClick();
		until(() -> combo[0] == 2);
		assertEquals("×2", text(button, R.id.chatroom_carom_textview));
		// The tap sent the three roses again: 30 gold given in the anchor's room.
		GetRoomDevoteListRq rq = new GetRoomDevoteListRq();
		// The room id is the anchor's user id, as room() builds it.
		rq.roomid = anchor.userid;
		// send waits until the handler gets its Bundle and returns its "result" parcelable; the
		// first entry of todaylist is the top giver.
		GetRoomDevoteListRsEntity top = RoomFeatures.<GetRoomDevoteListRs>send(10088, rq).todaylist.get(0);
		// The anchor is new, so RICH is the only giver, and only the tap's resend is expected in
		// the total.
		assertEquals(RICH + " 30", top.userid + " " + top.count);
	}
}
