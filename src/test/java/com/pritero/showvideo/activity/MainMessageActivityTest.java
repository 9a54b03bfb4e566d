/*
 * Exercises the messages tab for a user who has one follow notice. rows reads the tab's row types
 * as a string, logInFollowedByANewUser sets up that user and notice through request code 1010, and
 * deleteRow long-presses a row and picks 删除. GroupFragmentMainActivity.mCallback is swapped for a
 * recorder so the unread reports the tab sends can be compared. The last test checks how
 * MessageManageLogic.getMessageContent places level images.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UyiLoadChatCountLogic;
import com.pritero.showvideo.http.entity.AddFriendRq;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The messages tab with its notices, the unread count it reports, and deleting personal notices. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageActivityTest {

	/**
	 * Joins each row's mType, e.g. a type-1 system row followed by a type-2 personal row gives
	 * "12", and an empty list gives "".
	 */
	static String rows(ListView list) {
		String types = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			types += ((ChatRecordListEntity) list.getAdapter().getItem(i)).mType;
		}
		return types;
	}

	/** Logs in a new user, who then gets a follow notice from another new user. */
	static void logInFollowedByANewUser(String prefix) throws Exception {
		// A per-run suffix keeps both accounts new on every run.
		String tag = prefix + System.nanoTime() % 1000000000L;
		AddFriendRq follow = new AddFriendRq();
		// The logged-in user is the one followed, and the newly registered user is the follower.
		follow.friendid = UyiChattingActivityTest.logIn(tag + "a").userid;
		follow.userid = UyiChattingActivityTest.register(tag + "b");
		MyInfoTestSupport.call(1010, follow);
	}

	/** Long-presses a row and picks 删除 in the dialog that opens. */
	static void deleteRow(ListView list, int row) {
		// Calls the listener directly with a null view, passing the row as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// Finds the 删除 label in the dialog's view tree and clicks it.
		MyInfoTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
	}

	@Test
	public void noticesListedCountedAndPersonalOnesDeleted() throws Exception {
		logInFollowedByANewUser("m");
		final List<String> reports = new CopyOnWriteArrayList<String>();
		// Records each report as ok followed by what, e.g. "true1".
		GroupFragmentMainActivity.mCallback = (ok, what, why) -> reports.add(ok + what);
		MainMessageActivity tab = Robolectric.buildActivity(MainMessageActivity.class).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.listView);
		// Waits for both rows and the unread report.
		waitUntil(() -> rows(list).equals("12") && reports.contains("true1"));
		// The personal row counts one notice.
		assertEquals(1, ((ChatRecordListEntity) list.getAdapter().getItem(1)).mMsg_count);

		// Deleting the personal row leaves only the system row.
		deleteRow(list, 1);
		waitUntil(() -> rows(list).equals("1"));

		// The unread system notice counts only while its section is shown.
		reports.clear();
		// A recount while the system section is shown reports "true1".
		new UyiLoadChatCountLogic(tab, false).execute();
		waitUntil(() -> reports.equals(Arrays.asList("true1")));
		SharePreferenceSave.getInstance(tab).saveOnlyParameters("savesystemnotice", "0");
		// With the section hidden, the same recount reports "false1".
		new UyiLoadChatCountLogic(tab, false).execute();
		waitUntil(() -> reports.equals(Arrays.asList("true1", "false1")));

		// The system notice row opens their list, which shows them from the server and keeps them as read.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(UyiMessageListActivity.class.getName(), open.getComponent().getClassName());
		final ListView notices = (ListView) Robolectric.buildActivity(UyiMessageListActivity.class, open).setup().get()
				.findViewById(R.id.listView);
		final MessageManageLogic logic = new MessageManageLogic(tab);
		// Polls until the list shows more than two server notices and the stored copies are all
		// read, since both fill in the background.
		waitUntil(() -> notices.getAdapter().getCount() > 2 && logic.getMessageList("1", 1).size() > 1
				&& logic.getUnreadByType("1") == 0);
	}

	@Test
	public void deletingTheOnlyRowShowsNoData() throws Exception {
		logInFollowedByANewUser("o");
		// System notices are hidden, so only the personal row shows.
		SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("savesystemnotice", "0");
		MainMessageActivity tab = Robolectric.buildActivity(MainMessageActivity.class).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.listView);
		waitUntil(() -> rows(list).equals("2"));
		deleteRow(list, 0);
		// Deleting the last row shows the no-data view.
		waitUntil(() -> rows(list).isEmpty() && tab.findViewById(R.id.nodata).isShown());
	}

	@Test
	public void messageContentPutsLevelImagesAtTheMark() {
		MessageEntityRs m = new MessageEntityRs();
		// With no content the result is null.
		assertNull(MessageManageLogic.getMessageContent(m));
		m.content = "[img]关注了你";
		m.richeslevel = "3";
		// The image index is the level minus one, so level "3" uses mUserLevelsDrawable[2], placed
		// where [img] stood.
		assertEquals("<img src='" + SaveBaseInfoToDB.mUserLevelsDrawable[2] + "'/>关注了你",
				MessageManageLogic.getMessageContent(m));
	}
}
