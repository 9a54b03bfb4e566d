/*
 * Checks the live room hall and an army group's room list: rooms load, a pull refresh shows an
 * updated audience count, a row rebound without name or count hides both, and a cover tap opens
 * ChatroomActivity with the room parcel. inRow climbs from found text to the nearest ancestor
 * holding a view of the given id, and tapRoom uses it to click a cover and read back the room that
 * was passed on.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.call;
import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.MyInfoTestSupport.login;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static com.pritero.showvideo.cube.views.ptr.PtrFrameLayoutTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room hall and an army group's rooms, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

	/** The first shown view of this id whose row holds the text. */
	static View inRow(View root, String text, int id) {
		// Returns null when no visible view shows the text.
		View row = findText(root, text);
		// Climbs until an ancestor holds the id, so the result belongs to the same row as the
		// text.
		while (row != null && row.findViewById(id) == null) {
			row = (View) row.getParent();
		}
		return row == null ? null : row.findViewById(id);
	}

	/** Taps a room's cover and returns the room the started room screen was given. */
	static ChatroomRsEntity tapRoom(Activity act, String name) {
		// Clicking the cover records a start of ChatroomActivity carrying the room under
		// "chatroomRs".
		inRow(act.getWindow().getDecorView(), name, R.id.transparent_imageview).performClick();
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), started.getComponent().getClassName());
		return started.getParcelableExtra("chatroomRs");
	}

	@Test
	public void hallShowsStandInRoomsPullRefreshesAndTapEntersRoom() throws Exception {
		final MainLiveRoomActivity act = Robolectric.buildActivity(MainLiveRoomActivity.class).setup().get();
		final View root = act.getWindow().getDecorView();
		waitUntil(() -> findText(root, "糖糖") != null && findText(root, "北京") != null);
		// Someone enters 阿杰's room: the hall shows the new audience count after a pull.
		IsEnterChatroomRq enter = new IsEnterChatroomRq();
		// A freshly registered user enters room 10002 through request 1024.
		enter.userid = login().userid;
		enter.roomid = "10002";
		call(1024, enter);
		// The count read from the tapped room predates the refresh, so the expected count is one
		// more, e.g. "5" becomes "6".
		final String count = String.valueOf(Integer.parseInt(tapRoom(act, "北京").count) + 1);
		View frame = root.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		// Pulling three quarters of the frame height triggers the refresh.
		pull(frame, frame.getHeight() * 3 / 4);
		waitUntil(() -> count.equals(((TextView) inRow(root, "北京", R.id.onlinecount_textview)).getText().toString()));
		// After the refresh the same row still opens room 10002.
		assertEquals("10002", tapRoom(act, "北京").roomid);
	}

	@Test
	public void aRowReboundToARoomSentWithoutNameOrCountShowsNeither() throws Exception {
		final View root = Robolectric.buildActivity(MainLiveRoomActivity.class).setup().get().getWindow().getDecorView();
		waitUntil(() -> findText(root, "北京") != null);
		View grid = findText(root, "北京");
		// Climbs to the AdapterView so its items can be changed in place.
		while (!(grid instanceof AdapterView)) {
			grid = (View) grid.getParent();
		}
		// Room 10002 gets an empty name and a null count; notifyDataSetChanged then rebinds its
		// row.
		for (int i = 0; i < ((AdapterView<?>) grid).getCount(); i++) {
			Object room = ((AdapterView<?>) grid).getItemAtPosition(i);
			if (room instanceof ChatroomRsEntity && "10002".equals(((ChatroomRsEntity) room).roomid)) {
				((ChatroomRsEntity) room).username = "";
				((ChatroomRsEntity) room).count = null;
			}
		}
		((BaseAdapter) ((AdapterView<?>) grid).getAdapter()).notifyDataSetChanged();
		// The row must show an empty level text and a GONE audience count.
		waitUntil(() -> ((TextView) inRow(root, "北京", R.id.userlevel_textview)).getText().length() == 0);
		assertEquals(View.GONE, inRow(root, "北京", R.id.onlinecount_textview).getVisibility());
	}

	@Test
	public void armyGroupRoomsListTheRoomsItOccupies() throws Exception {
		// The screen lists the rooms of group "1".
		final Activity act = Robolectric.buildActivity(UyiOccRoomActivity.class,
				new Intent().putExtra("groupid", "1")).setup().get();
		final View root = act.getWindow().getDecorView();
		waitUntil(() -> findText(root, "小美") != null);
		// A room the group doesn't hold must not be listed.
		assertNull(findText(root, "阿杰"));
		assertEquals("10001", tapRoom(act, "小美").roomid);
	}
}
