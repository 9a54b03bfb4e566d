/*
 * Exercises the red-envelope pop-up. page builds a new host screen into a, opens
 * SendRedEnvelopesPopLogic for the anchor's room, and returns the ViewPager page whose command
 * layout visibility matches the kind asked for. The first test logs RICH into the chat server,
 * joins the anchor's room to listen, and sends 2000 gold in 20 parts. It then reads the
 * announcement from that room and lets a fresh user grab it twice, where the second grab must be
 * refused by a toast. The second test checks the toasts for a missing amount and for a missing
 * command on the command page.
 */
package com.pritero.showvideo.chatroom;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.LoginRq;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Red envelopes sent from the room's pop-up, announced in the room's chat, grabbed by another user. */
@RunWith(RobolectricTestRunner.class)
public class SendRedEnvelopesPopLogicTest {
	/**
	 * Assigned by page, so page must run before a test reads a.
	 */
	Activity a;
	/**
	 * Filled by the grab callback: [0] the message text it receives, [1] its type.
	 */
	String[] got = new String[2];

	@Before
	public void setUp() {
		reset();
	}

	/** The page of the pop-up for lucky (false) or command (true) envelopes. */
	View page(LoginEntity anchor, boolean command) {
		a = host();
		// room(anchor) gives the room the anchor's user id as its id.
		SendRedEnvelopesPopLogic.getInstance(a, room(anchor)).showPopupWindow();
		ViewPager pager = (ViewPager) popup().findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			// Comparing visibility to the flag picks either page with one test; if no page
			// matches, page returns null and the caller fails on it.
			if ((p.findViewById(R.id.command_layout).getVisibility() == View.VISIBLE) == command) return p;
		}
		return null;
	}

	@Test
	public void luckyEnvelopeIsAnnouncedInTheRoomAndGrabbedOnce() throws Exception {
		LoginEntity anchor = newUser(), me = login(RICH, RICH_PW);
		LoginRq rq = new LoginRq();
		rq.userId = RICH;
		rq.userPwd = RICH_PW;
		// RICH must be on the chat connection before getUserChat can join the anchor's room, where
		// the announcement is expected.
		XmppManager.getInstance().getConnection(rq, null);
		// Joins room anchor.userid under this user's setEnterRoomName nickname, so the test sees
		// what the room sees.
		final MultiUserChat muc = XmppManager.getInstance().getUserChat(anchor.userid, ChatroomUtil.setEnterRoomName(me));
		View page = page(anchor, false);
		((EditText) page.findViewById(R.id.totalmenoy_edittext)).setText("2000");
		// The count is not typed: a list dialog opens, and choose clicks the TextView reading
		// "20".
		page.findViewById(R.id.count_textview).performClick();
		choose("20");
		page.findViewById(R.id.sendredenvelopes_btn).performClick();
		final String[] body = new String[1];
		// Polls the room 50 ms at a time inside until, skips other messages, and keeps the first
		// body of kind 22.
		until(() -> {
			Message m = muc.nextMessage(50);
			if (m != null && m.getBody() != null && m.getBody().startsWith("22@userid")) body[0] = m.getBody();
			return body[0] != null;
		});
		// A limit of -1 keeps empty trailing fields, so the indexes stay fixed: [2] sender id, [8]
		// amount, [9] count, [10] the room's anchor.
		String[] f = body[0].split("@userid", -1);
		assertEquals(RICH, f[2]);
		assertEquals("2000", f[8]);
		assertEquals("20", f[9]);
		assertEquals(anchor.userid, f[10]);
		// The full 2000 comes off the stored user's gold; for example, 50000 becomes 48000.
		assertEquals(String.valueOf(Long.parseLong(me.myGold) - 2000), DB_CommonData.getLoginInfo(a).myGold);

		// newUser also makes the grabber the logged-in user, so the gold it wins lands in the
		// stored login record.
		LoginEntity grabber = newUser();
		// The same envelope is opened twice; only the first round waits for the callback, and the
		// second must end in the already-grabbed toast.
		for (int i = 0; i < 2; i++) {
			UyiRedEnvelopePopLogic.getInstance(a).showPopupWindow(body[0], false, new UyiCommonCallBack() {
				public void commonCallback(boolean ok, String message, String type) {
					got[0] = message;
					got[1] = type;
				}
			});
			popup().findViewById(R.id.knockredenvelopes_btn).performClick();
			if (i == 0) until(() -> got[0] != null);
		}
		toast("您已经抢过这个红包了");
		// Splitting the reply the same way gives [2] the grabber's id and [13] a gold value that
		// must match the stored record.
		String[] g = got[0].split("@userid", -1);
		assertEquals("1", got[1]);
		assertEquals(grabber.userid, g[2]);
		// The grabber started with no gold, so a positive balance shows it won something.
		assertTrue(Long.parseLong(g[13]) > 0);
		assertEquals(g[13], DB_CommonData.getLoginInfo(a).myGold);
	}

	@Test
	public void emptyAmountOrMissingCommandIsRefused() throws Exception {
		// Command page in a new anchor's room; both refusals are read right after their clicks
		// without waiting.
		View page = page(newUser(), true);
		page.findViewById(R.id.sendredenvelopes_btn).performClick();
		assertEquals(a.getString(R.string.userinfo_res_sendredenvelopes_inputtotalmenoy), ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.totalmenoy_edittext)).setText("2000");
		page.findViewById(R.id.count_textview).performClick();
		choose("20");
		// Amount and count are now set, so the missing command is what is refused.
		page.findViewById(R.id.sendredenvelopes_btn).performClick();
		assertEquals(a.getString(R.string.roomfeatures_redenvelope_inputcommand), ShadowToast.getTextOfLatestToast());
	}
}
