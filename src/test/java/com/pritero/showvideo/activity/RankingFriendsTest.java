/*
 * Covers the ranking grid opening a board, and user search with follow and unfollow, all against
 * server data. The follow test calls UyiAttentionManageLogic directly with request codes 1010 and
 * 1011, each setting a flag in its callback, then checks the following list, refreshes it with
 * PtrFrameLayoutTest.pull and expects the empty message.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.MyInfoTestSupport.login;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static com.pritero.showvideo.cube.views.ptr.PtrFrameLayoutTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.function.logic.UyiAttentionManageLogic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A ranking board; finding a user, following and unfollowing him. */
@RunWith(RobolectricTestRunner.class)
public class RankingFriendsTest {

	@Test
	public void rankingCellOpensItsBoardListingTheAnchors() throws Exception {
		Activity main = Robolectric.buildActivity(MainRankingActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("2", started.getStringExtra("type"));
		// rebuilt by the system at once, the board still asks for its own type
		final View root = Robolectric.buildActivity(RankingTypeActivity.class, started).setup().recreate().get()
				.getWindow().getDecorView();
		// After the rebuild both anchor names must still load, so the board read its type from the
		// intent again.
		waitUntil(() -> findText(root, "小美") != null && findText(root, "阿杰") != null);
	}

	@Test
	public void findUserFollowHimAndUnfollow() throws Exception {
		LoginEntity me = login();
		Activity find = Robolectric.buildActivity(FindUserActivity.class).setup().get();
		final View found = find.findViewById(R.id.grid_view_with_header_and_footer);
		final View nodata = find.findViewById(R.id.nodata);
		EditText keyword = (EditText) find.findViewById(R.id.keyword_edittext);
		// typed faster than the replies come: only the last search is listed, once
		keyword.setText("阿");
		// The second keyword replaces the first before either reply has come back.
		keyword.setText("阿杰");
		waitUntil(() -> findText(found, "阿杰") != null);
		// Sleeping then idling lets any late reply to the first search land, so a list of size 1
		// shows it was dropped.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// The private list is read by reflection, since only the shown rows are visible from
		// outside.
		assertEquals(1, ReflectionHelpers.<List<?>>getField(find, "mFindUserList").size());
		// The nanoTime suffix makes a keyword no user has, so the no-data view must appear.
		keyword.setText("无此人" + System.nanoTime());
		waitUntil(() -> findText(nodata, "没有找到相关用户") != null);

		final boolean[] followed = new boolean[1];
		// Request 1010 follows user 10002; the one-element array lets the lambda set a flag the
		// wait can read.
		UyiAttentionManageLogic.getIntance(find).httpRequest(ok -> followed[0] = ok, 1010, me.userid, "10002");
		waitUntil(() -> followed[0]);
		// Type "1" with the user's own id lists whom he follows.
		Activity list = Robolectric.buildActivity(UserListActivity.class,
				new Intent().putExtra("friendid", me.userid).putExtra("type", "1")).setup().get();
		final View root = list.getWindow().getDecorView();
		waitUntil(() -> findText(root, "阿杰") != null);
		final boolean[] cancelled = new boolean[1];
		// Request 1011 unfollows the same user.
		UyiAttentionManageLogic.getIntance(list).httpRequest(ok -> cancelled[0] = ok, 1011, me.userid, "10002");
		waitUntil(() -> cancelled[0]);
		View frame = list.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		// Pulling three quarters of the frame height triggers a refresh, after which the list is
		// empty.
		pull(frame, frame.getHeight() * 3 / 4);
		waitUntil(() -> findText(root, "你还没有关注任何人") != null);
	}
}
