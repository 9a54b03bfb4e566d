/*
 * Drives the my-info page and the profile editor under Robolectric, using MyInfoTestSupport to
 * write a login row, pump the main looper until a condition holds, and find visible text. Each
 * test first stores a login, then builds an activity and waits for text that arrives
 * asynchronously from the server. The edit test chains the nickname dialog, the gallery pick and
 * crop results and the save, then rewrites the login row and reopens the info page to see the new
 * name come back.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.MyInfoTestSupport.login;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My-info page and editing the profile with a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class MainMyInfoActivityTest {

	@Test
	public void friendsPageOutlivesRecreation() throws Exception {
		// The stored row holds only userid and password, so any name shown must come from the
		// page's own request.
		login("10001", "123456");
		// With "ismeinterface" false the page shows the user in "friendid"; after recreate()
		// rebuilds the activity from the same intent, the friend's name must still load.
		MainMyInfoActivity page = Robolectric.buildActivity(MainMyInfoActivity.class,
				new Intent().putExtra("ismeinterface", false).putExtra("friendid", "10002")).setup().recreate().get();
		waitUntil(() -> "阿杰".equals(((TextView) page.findViewById(R.id.userinfo_name_textview)).getText().toString()));
	}

	@Test
	public void pageShowsProfileAndPrivilegeTabShowsMedals() throws Exception {
		login("10001", "123456");
		// No extras, so the page shows the logged-in account 10001.
		final MainMyInfoActivity page = Robolectric.buildActivity(MainMyInfoActivity.class).setup().get();
		final TextView name = page.findViewById(R.id.userinfo_name_textview);
		waitUntil(() -> name.getText().length() > 0);
		// The label is "ID:" followed by the stored userid.
		assertEquals("ID:10001", ((TextView) page.findViewById(R.id.userinfo_nomal_number_tv)).getText().toString());
		// The tab strip fills in later, and findText skips views that are not VISIBLE, so wait for
		// the tab before clicking it.
		waitUntil(() -> findText(page.findViewById(R.id.rankinglist_pageslidingtab), "特权") != null);
		findText(page.findViewById(R.id.rankinglist_pageslidingtab), "特权").performClick();
		// The medal list loads only after the privilege tab is selected; the count label is
		// checked once the medal name shows.
		waitUntil(() -> findText(page.findViewById(R.id.myinfo_medal_hlv), "新人勋章") != null);
		assertNotNull(findText(page.findViewById(R.id.myinfo_medal_hlv), "1个"));
	}

	@Test
	public void editedProfileAndAvatarComeBackOnMyInfoPage() throws Exception {
		// The returned entity keeps the new user's id and password for the re-login further down.
		LoginEntity me = login();
		final UserinfoModifyActivity edit = Robolectric.buildActivity(UserinfoModifyActivity.class).setup().get();
		// A one-character nickname is refused with a toast, and the editor stays open.
		setNickname(edit, "a");
		edit.findViewById(R.id.ok_textview).performClick();
		assertEquals(edit.getString(R.string.userinfo_res_nickname_moretwo), ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.upload_header_layout).performClick();
		// The avatar tap opens a chooser dialog; the album option starts a pick for result, which
		// the shadow records instead of running.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
		ShadowActivity shadow = shadowOf(edit);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// Feeding the content uri back as the pick result makes the editor start a crop request
		// next.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 200x200 bitmap in the "data" extra, which the editor takes as
		// the new avatar.
		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		// The remainder keeps up to eight digits so each run saves a new nickname, e.g. nanoTime
		// 123456789012 gives "新56789012".
		final String name = "新" + System.nanoTime() % 100000000L;
		setNickname(edit, name);
		edit.findViewById(R.id.ok_textview).performClick();
		// The editor finishes once the save is done, after which the local login row must hold the
		// new name.
		waitUntil(edit::isFinishing);
		assertEquals(name, DB_CommonData.getLoginInfo(edit).username);

		// Only the account is known locally now; the page gets the rest from the stand-in.
		login(me.userid, me.password);
		// Because the row was just rewritten, both the name shown and the head icon url ending in
		// ".jpg" must have been fetched and written back by the page.
		final MainMyInfoActivity page = Robolectric.buildActivity(MainMyInfoActivity.class).setup().get();
		waitUntil(() -> name.equals(((TextView) page.findViewById(R.id.userinfo_name_textview)).getText().toString()));
		assertTrue(DB_CommonData.getLoginInfo(page).headiconurl.endsWith(".jpg"));
	}

	/**
	 * Relies on the latest dialog being the one the nickname row just opened; the positive button
	 * applies the typed text.
	 */
	private static void setNickname(Activity edit, String name) {
		edit.findViewById(R.id.userinfo_nickname_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_message_et)).setText(name);
		dialog.findViewById(R.id.positiveButton).performClick();
	}
}
