/*
 * Feeds pages of rooms straight into LiveroomBaseFragment's ChatroomListLogic task to check how
 * the room list pages. load marks the page as a pull (resetting page to 1) or as a footer load,
 * runs the task with a built ChatroomRs, and waits until the fragment clears both flags. The
 * single test checks how the list grows, how page counts up, and that isRequest turns false once
 * an empty page comes.
 */
package com.pritero.showvideo.fragment;

import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room list's paging: a pull replaces the rooms, each later page adds to them, an empty one ends it. */
@RunWith(RobolectricTestRunner.class)
public class LiveroomBaseFragmentTest {

	/** Lets the fragment take a page of n rooms, as after a pull (header) or a scroll to the end. */
	static void load(final LiveroomBaseFragment f, boolean header, int n, String prefix) throws Exception {
		ChatroomRs rs = new ChatroomRs();
		// The response has result "1" and n rooms named prefix plus index, for example "b0" to
		// "b4".
		rs.result = "1";
		rs.list = new ArrayList<ChatroomRsEntity>();
		for (int i = 0; i < n; i++) {
			rs.list.add(new ChatroomRsEntity());
			rs.list.get(i).roomid = prefix + i;
		}
		if (header) {
			f.isHeaderRefresh = true;
			// A pull always starts again from page 1.
			f.page = 1;
		} else {
			f.isFooterRefresh = true;
		}
		// The task is an inner class, created on this fragment instance.
		f.new ChatroomListLogic().execute(rs);
		// Both flags are expected to be cleared once the task has handled the page, which is why
		// load can return only then.
		waitUntil(() -> !f.isHeaderRefresh && !f.isFooterRefresh);
	}

	@Test
	public void pagesAddUpUntilAnEmptyPageAndAPullStartsOver() throws Exception {
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LiveroomBaseFragment f = new LiveroomBaseFragment(1);
		act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the add at once, so the fragment is attached before any page is fed.
		act.getSupportFragmentManager().executePendingTransactions();

		load(f, true, 20, "a");
		load(f, false, 5, "b");
		assertEquals(25, f.chatroomList.size());
		assertEquals("b4", f.chatroomList.get(24).roomid);
		// The pull set page to 1, and each non-empty page adds one: 1, then 2, then 3.
		assertEquals(3, f.page);
		assertTrue(f.isRequest);
		load(f, false, 0, "c");
		// The empty page adds nothing and stops further requests.
		assertFalse(f.isRequest);
		assertEquals(25, f.chatroomList.size());

		load(f, true, 3, "d");
		assertEquals(3, f.chatroomList.size());
		assertEquals("d0", f.chatroomList.get(0).roomid);
		// The pull resets page to 1, and its 3-room page moves it to 2; the 25 earlier rooms are
		// replaced.
		assertEquals(2, f.page);
		assertTrue(f.isRequest);
	}
}
