/*
 * Drives the army-group screens against a running backend and chat server. Users are registered
 * with HttpMessage requests and stored as the logged-in user, and then screens are built with
 * Robolectric and driven by clicks. The login table holds one user, so a test changes who acts by
 * calling login again before each screen that must act as that user. until advances the main
 * looper and sleeps real time between checks, and find walks the view tree to reach rows that
 * adapters fill in later.
 */
package com.pritero.showvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.http.entity.*;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Army groups through their screens against the backend stand-in and prosody. */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupTest {

	@Before
	public void openDb() {
		// MyDbHelper keeps a static instance that outlives a test. Clearing it and
		// DB_CommonData.myDB lets the call below set them up again for this test's application.
		ReflectionHelpers.setStaticField(MyDbHelper.class, "mInstance", null);
		DB_CommonData.myDB = null;
		DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
	}

	/**
	 * Checks first, then sleeps 50 ms of real time and advances the main looper's clock by 50 ms,
	 * up to 300 rounds or about 15 s. This lets replies from background threads arrive and their
	 * posted messages run, and the last assert fails the test if the condition still does not
	 * hold.
	 */
	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Posts one request with the given code through HttpMessage and waits until the handler on the
	 * main looper gets the reply Bundle, which carries the parsed response under "result". The
	 * caller's assignment picks T, so a wrong expected type fails with a ClassCastException.
	 */
	static <T> T send(int code, BaseRequest rq) throws Exception {
		final Bundle[] out = new Bundle[1];
		new HttpMessage(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) { out[0] = m.getData(); }
		}, code, rq);
		until(() -> out[0] != null);
		return out[0].getParcelable("result");
	}

	/**
	 * Builds n CJK characters from the nanosecond clock: each character is U+4E00 plus t modulo
	 * 20000, and t is then divided by 20000. For example, t = 40003 gives U+4E03 and then U+4E02.
	 * Once t reaches 0 the rest are U+4E00, so names vary from run to run but are not guaranteed
	 * unique.
	 */
	static String chars(int n) {
		long t = System.nanoTime();
		String s = "";
		for (int i = 0; i < n; i++, t /= 20000) s += (char) (0x4e00 + t % 20000);
		return s;
	}

	/** A fresh user registered on the backend, stored as the logged-in user the way the app does. */
	static LoginEntity newUser() throws Exception {
		RegRq rq = new RegRq();
		rq.username = "军" + chars(4);
		rq.userpass = "pw123";
		ServerResponseRs rs = send(10001, rq);
		// Registration only returns the id, so the stored user is built from a fresh profile fetch
		// in login.
		return login(rs.key.userid);
	}

	static LoginEntity login(String userid) throws Exception {
		GetUserInfoRq rq = new GetUserInfoRq();
		rq.userid = userid;
		rq.friendid = "-1";
		GetUserInfoRs rs = send(10097, rq);
		// The backend profile goes through the app's own userTransform, so the stored entity has
		// the fields a real log-in would give it.
		LoginEntity e = CommonData.getInstance().userTransform(rs.list.get(0), userid, "pw123");
		// These two values are set after the transform and override whatever the profile carried.
		e.isbangemail = "13800000000";
		e.experiencelevel = "14";
		new LoginService().deleteAll(); // the login table holds one user: log out first
		new LoginService().saveOrUpdateLoginInfo(e);
		return e;
	}

	static LoginEntity leaderOfNewGroup() throws Exception {
		// Creates a group for a fresh user, then logs him in again so the stored entity carries
		// the groupid and agname the backend now has for him.
		CreateAGRq rq = new CreateAGRq();
		rq.userid = newUser().userid;
		rq.agname = "军团" + chars(3);
		rq.agshortname = chars(2);
		rq.type = "2";
		CreateAGRs rs = send(10046, rq);
		// A result of "1" is the backend's success reply; any other value stops the test here.
		assertEquals("1", rs.result);
		return login(rq.userid);
	}

	static View find(View v, int id, String text) {
		// Depth-first search for a shown view with the id and, when text is not null, with exactly
		// that text; it returns the first match in child order, or null. A non-null text needs the
		// matched view to be a TextView, or the cast throws.
		if (v.getId() == id && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id, text);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void createGroupWithPicture() throws Exception {
		LoginEntity me = newUser();
		UyiCreateAGActivity a = Robolectric.buildActivity(UyiCreateAGActivity.class).setup().get();
		// Nothing is typed yet, so submitting must only give the empty-name toast.
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals(a.getString(R.string.armygroup_res_agnameempty), ShadowToast.getTextOfLatestToast());
		String name = "军团" + chars(3);
		((EditText) a.findViewById(R.id.agname_edittext)).setText(name);
		((EditText) a.findViewById(R.id.agshortname_edittext)).setText(chars(2));
		a.findViewById(R.id.navyarmy_layout).performClick();
		// The picture comes in as a result with request code 3 and a 20×20 bitmap under "data",
		// delivered straight to the screen.
		a.onActivityResult(3, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		a.findViewById(R.id.submit_btn).performClick();
		until(a::isFinishing);
		LoginEntity saved = DB_CommonData.getLoginInfo(a);
		assertEquals(name, saved.agname);
		// An http URL for the head icon shows that the picture went up with the group.
		assertTrue(saved.agheadiconurl.startsWith("http://"));
		UyiAGInfoActivity info = Robolectric.buildActivity(UyiAGInfoActivity.class,
				new Intent().putExtra("groupid", saved.groupid)).setup().get();
		until(() -> name.equals(((TextView) info.findViewById(R.id.topTitle)).getText().toString()));
		// A new group counts one member, its creator.
		assertEquals("1" + info.getString(R.string.chatroom_res_visitor_person),
				((TextView) info.findViewById(R.id.armygroup_personcount_textview)).getText().toString());
	}

	@Test
	public void applyThenLeaderPassesAndAppoints() throws Exception {
		LoginEntity leader = leaderOfNewGroup();
		AGInfoRq infoRq = new AGInfoRq();
		infoRq.groupid = leader.groupid;
		// The group's info is fetched here because the apply screen needs it in its "aginfo"
		// extra.
		AGInfoRs info = send(10047, infoRq);
		LoginEntity member = newUser();
		// without the group's info the screen closes at once
		assertTrue(Robolectric.buildActivity(UyiApplyAddAGActivity.class,
				new Intent().putExtra("groupid", leader.groupid)).setup().get().isFinishing());
		UyiApplyAddAGActivity apply = Robolectric.buildActivity(UyiApplyAddAGActivity.class,
				new Intent().putExtra("aginfo", info.key).putExtra("groupid", leader.groupid)).setup().get();
		// Having both extras, the apply screen stays open, and the test waits until the position
		// text is filled before applying.
		until(() -> ((TextView) apply.findViewById(R.id.agposition_textview)).length() > 0);
		apply.findViewById(R.id.sumbit_btn).performClick();
		until(apply::isFinishing);

		// The approvals page acts as whoever is stored, so the leader is logged in before it is
		// built.
		login(leader.userid);
		UyiAbovePLeaderActivity above = Robolectric.buildActivity(UyiAbovePLeaderActivity.class).setup().get();
		View root = above.getWindow().getDecorView();
		until(() -> find(root, R.id.userinfo_through_btn, null) != null);
		find(root, R.id.userinfo_through_btn, null).performClick();
		until(() -> find(root, R.id.userinfo_through_textview, "已通过") != null);
		// Re-fetching the member's profile shows that he now belongs to the leader's group.
		assertEquals(leader.groupid, login(member.userid).groupid);

		// the vacant vice leader post opens the commission screen, which appoints the new member
		login(leader.userid);
		// A post entity built by hand, with agid "2" and the vice-leader title, is what the
		// commission screen gets as its vacant post; the check below expects the member's position
		// to become "2".
		NewAGMemberListRsEntity post = new NewAGMemberListRsEntity();
		post.agid = "2";
		post.positonname = "副军团长";
		UyiAGCommissionActivity c = Robolectric.buildActivity(UyiAGCommissionActivity.class,
				new Intent().putExtra("commissioninfo", post)).setup().get();
		until(() -> find(c.getWindow().getDecorView(), R.id.agselect_checkbox, null) != null);
		find(c.getWindow().getDecorView(), R.id.agselect_checkbox, null).performClick();
		c.findViewById(R.id.right_textview).performClick();
		until(c::isFinishing);
		// The commission screen finishes with result code 101 after a successful appointment.
		assertEquals(101, shadowOf(c).getResultCode());
		assertEquals("2", login(member.userid).mypositon);

		// and expels him from the appointments page
		login(leader.userid);
		View page = Robolectric.buildActivity(UyiAbovePLeaderActivity.class).setup().get().getWindow().getDecorView();
		until(() -> find(page, R.id.expel_btn, null) != null);
		find(page, R.id.expel_btn, null).performClick();
		// Expelling asks for confirmation in a dialog, and its positive button carries out the
		// expulsion.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		until(() -> find(page, R.id.expel_btn, null) == null);
		// Once he is expelled, the member's profile has an empty groupid.
		assertEquals("", login(member.userid).groupid);
	}

	@Test
	public void dailyRewardIsTakenOnce() throws Exception {
		leaderOfNewGroup();
		UyiAgDailyRewardActivity a = Robolectric.buildActivity(UyiAgDailyRewardActivity.class).setup().get();
		Button take = (Button) a.findViewById(R.id.getreward_btn);
		// The reward text shows that the screen has loaded before the button is pressed.
		until(() -> ((TextView) a.findViewById(R.id.spendingreward_textview)).length() > 0);
		take.performClick();
		until(() -> a.getString(R.string.armygroup_res_gettodayagvalue).equals(take.getText().toString()));
		// Once the reward is taken, the button shows the taken text and has no click listener, so
		// it cannot be taken twice from this screen.
		assertTrue(!take.hasOnClickListeners());
	}

	@Test
	public void newestGroupsListOpensGroupInfo() throws Exception {
		LoginEntity leader = leaderOfNewGroup();
		ActivityController<UyiHotAGActivity> c = Robolectric.buildActivity(UyiHotAGActivity.class).setup();
		((android.support.v4.view.ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(3);
		// Page 3 of the pager is expected to list the just-created group by its name.
		until(() -> find(c.get().getWindow().getDecorView(), R.id.agname_textview, leader.agname) != null);
		// rebuilt by the system, the pages keep their types
		UyiHotAGActivity a = c.recreate().get();
		View root = a.getWindow().getDecorView();
		until(() -> find(root, R.id.agname_textview, leader.agname) != null);
		View cell = find(root, R.id.agname_textview, leader.agname);
		while (!(cell.getParent() instanceof android.widget.AbsListView)) cell = (View) cell.getParent();
		android.widget.AbsListView grid = (android.widget.AbsListView) cell.getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Clicking the cell starts the group info screen for that group's id.
		assertEquals(leader.groupid, next.getStringExtra("groupid"));
	}

	@Test
	public void groupChatMessageComesBackAndIsKept() throws Exception {
		LoginEntity leader = leaderOfNewGroup();
		// Logs in to the chat server with the app's RqLogic, so the chat screen can join the group
		// chat, whose mAGMultiUserChat field is polled below.
		RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), leader.userid, "pw123");
		UyiAGChattingActivity a = Robolectric.buildActivity(UyiAGChattingActivity.class).setup().get();
		until(() -> ReflectionHelpers.getField(a, "mAGMultiUserChat") != null);
		((EditText) a.findViewById(R.id.send_msg)).setText("集合");
		a.findViewById(R.id.send).performClick();
		ListView list = (ListView) a.findViewById(R.id.chatting_listView);
		// A count above one is taken as the sent message having come back into the list.
		until(() -> list.getAdapter().getCount() > 1);
		assertEquals("集合", new AGChatrecordService().getLastAGChatrecordEntity(leader.groupid).chatrecord);
	}
}
