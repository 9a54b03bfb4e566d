/*
 * Runs the guardian features against the server, with RICH as the buyer and new users as anchors.
 * open shows UyiGuardianPopLogic and waits until the constellation label has text, a sign that the
 * pop-up's data has loaded. It then taps open and confirms the dialog. Toasts report success or
 * refusal, and the guardian list fetched with send confirms the server's side. The tests share
 * RICH's account, so the second test cancels its remaining guardianship at the end. The last two
 * tests start the selection screen and the open-guardian screen directly from Intents.
 */
package com.pritero.showvideo.chatroom;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.UyiGuardianActivity;
import com.pritero.showvideo.activity.UyiOpenGuardianActivity;
import com.pritero.showvideo.activity.UyiSelectGuardianListActivity;
import com.pritero.showvideo.http.entity.*;
import com.pritero.showvideo.util.ConstantUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Guarding an anchor from the room's guardian pop-up, and choosing a guardian from the list. */
@RunWith(RobolectricTestRunner.class)
public class UyiGuardianPopLogicTest {
	@Before
	public void setUp() {
		reset();
	}

	void open(Activity a, ChatroomRsEntity room) throws Exception {
		UyiGuardianPopLogic.getInstance(a, room).showPopupWindow();
		// popup() idles the main looper on each call, so polling it also lets the pop-up's request
		// finish.
		until(() -> text(popup(), R.id.guardianconstellation_textview).length() > 0);
		popup().findViewById(R.id.openguardian_btn).performClick();
		// Clicks the positive button of the latest dialog, the confirmation that the open tap
		// brings up.
		confirm();
	}

	@Test
	public void anchorIsGuardedForItsPrice() throws Exception {
		LoginEntity anchor = newUser(), me = login(RICH, RICH_PW);
		Activity a = host();
		open(a, room(anchor));
		// toast polls until the latest toast has exactly this text.
		toast(a.getString(R.string.chatroom_res_openguardiansuccess));
		GetRoomGuardianListRq rq = new GetRoomGuardianListRq();
		rq.friendid = anchor.userid;
		GetRoomGuardianListRs rs = send(10105, rq);
		// The new anchor has no other guardian, so the first entry must be RICH.
		assertEquals(RICH, rs.list.get(0).userid);
		// The price is 9900 gold; for example, 50000 becomes 40100 in the stored login record.
		assertEquals(String.valueOf(Long.parseLong(me.myGold) - 9900), DB_CommonData.getLoginInfo(a).myGold);
		// my guardian page shows it, and cancels it
		UyiGuardianActivity g = Robolectric.buildActivity(UyiGuardianActivity.class).setup().get();
		// The screen shows the guarded anchor as name(id).
		assertEquals(anchor.username + "(" + anchor.userid + ")", text(g.getWindow().getDecorView(), R.id.guardianobject_textview));
		g.findViewById(R.id.cacelguardian_btn).performClick();
		confirm();
		toast(g.getString(R.string.chatroom_res_cancelguardiansuccess));
		// After cancelling, the stored role no longer contains "3@xx".
		assertEquals(-1, DB_CommonData.getLoginInfo(a).role.indexOf("3@xx"));
	}

	@Test
	public void cancellingInOneAnchorsRoomKeepsTheOtherGuardianship() throws Exception {
		LoginEntity first = newUser(), second = newUser();
		// Logging RICH in after the two registrations makes RICH the stored user and the buyer.
		login(RICH, RICH_PW);
		Activity a = host();
		open(a, room(first));
		toast(a.getString(R.string.chatroom_res_openguardiansuccess));
		// Without this, the first success toast would still be the latest one and would satisfy
		// the next toast wait at once.
		ShadowToast.reset();
		open(a, room(second));
		toast(a.getString(R.string.chatroom_res_openguardiansuccess));
		UyiGuardianPopLogic.getInstance(a, room(first)).showPopupWindow();
		// In a room RICH already guards, the pop-up shows the cancel button; waiting for it to be
		// shown also covers the data load.
		until(() -> popup().findViewById(R.id.cacelguardian_btn).isShown());
		popup().findViewById(R.id.cacelguardian_btn).performClick();
		confirm();
		toast(a.getString(R.string.chatroom_res_cancelguardiansuccess));
		GetRoomGuardianListRq rq = new GetRoomGuardianListRq();
		rq.friendid = first.userid;
		// The first anchor's list is empty, while the second anchor keeps RICH below.
		assertEquals(0, ((GetRoomGuardianListRs) send(10105, rq)).list.size());
		rq.friendid = second.userid;
		assertEquals(RICH, ((GetRoomGuardianListRs) send(10105, rq)).list.get(0).userid);
		String role = DB_CommonData.getLoginInfo(a).role;
		// The stored role is updated per anchor: the second guardianship stays and the first is
		// gone.
		assertTrue(ChatroomUtil.isLocalChatroomGuardian(role, second.userid));
		assertFalse(ChatroomUtil.isLocalChatroomGuardian(role, first.userid));
		CancelGuardianRq left = new CancelGuardianRq(); // RICH guards no one again, as anchorIsGuardedForItsPrice expects
		left.userid = RICH;
		left.friendid = second.userid;
		send(10067, left);
	}

	@Test
	public void tooLittleGoldIsRefused() throws Exception {
		ChatroomRsEntity room = room(newUser());
		// The second new user becomes the logged-in buyer, with no gold, so opening is refused.
		newUser();
		open(host(), room);
		toast("金币不足，请先充值");
	}

	@Test
	public void chosenGuardianGoesBackToTheRoom() throws Exception {
		ChatroomRsEntity room = room(newUser());
		// The screen gets the room and type "2" through the Intent and goes through a pause and a
		// second resume before it is made visible.
		UyiSelectGuardianListActivity a = Robolectric.buildActivity(UyiSelectGuardianListActivity.class,
				new Intent().putExtra("chatroomRs", room).putExtra("type", "2")).create().start().resume().pause().resume().visible().get();
		// tap waits for the row text, then climbs the parents to root_layout, the row's clickable
		// view.
		tap(a.getWindow().getDecorView(), R.id.constellatoryname_textview, "狮子座守护", R.id.root_layout);
		// The result code is the guardian request code constant, and the result Intent carries the
		// chosen entry.
		assertEquals(ConstantUtil.KEY_GUARDIAN_REQUESTCODE, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("2", r.getStringExtra("constellationtype"));
		assertEquals("狮子座守护", r.<SelectGuardianListEntity>getParcelableExtra("constellation").cname);
		assertEquals(2, ((ListView) a.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void guardianManageScreenOpensOverAStoredGuardianEntryWithoutFields() throws Exception {
		ChatroomRsEntity room = room(newUser());
		LoginEntity me = login(RICH, RICH_PW);
		// A role of a bare "3" is stored for RICH, a guardian entry with no further fields; the
		// screen must still open.
		me.role = "3";
		new LoginService().saveOrUpdateLoginInfo(me);
		// With isopenguardian true, the title expected is the open-guardian one.
		Activity a = Robolectric.buildActivity(UyiOpenGuardianActivity.class, new Intent()
				.putExtra("chatroomRs", room).putExtra("isopenguardian", true)).setup().get();
		assertEquals(a.getString(R.string.userinfo_res_openguardian), text(a.getWindow().getDecorView(), R.id.topTitle));
	}
}
