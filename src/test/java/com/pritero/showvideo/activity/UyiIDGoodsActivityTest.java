/*
 * Walks the treasure-goods screens under Robolectric as sample user 10004, set up through
 * ShopTestSupport.as. Each step clicks in one screen, takes the next started intent with next and
 * builds that activity from it. grid waits until a grid has more than one child, and open clicks
 * the item showing a given text. One test joins a single share and opens the my-codes and
 * round-record lists. The other asks for more shares than remain, confirms, and waits for the
 * round to be drawn.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.ShopTestSupport.as;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huabo.video.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Treasure goods: list, details, joining, my codes, this round's records, draws. */
@RunWith(RobolectricTestRunner.class)
public class UyiIDGoodsActivityTest {

	/**
	 * Asserts that the started intent targets the expected class before building it, so a wrong
	 * screen fails here rather than in a later step.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Waits for the text to appear, then clicks every visible child that contains it, passing the
	 * child's index as both position and id.
	 */
	private static void open(final GridView list, String name) throws Exception {
		waitUntil(() -> findText(list, name) != null);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), name) != null) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
	}

	private static GridView grid(Activity page) throws Exception {
		final GridView grid = page.findViewById(R.id.grid_view_with_header_and_footer);
		// Waits for more than one child, so that loaded items are present and not just a first
		// lone child.
		waitUntil(() -> grid.getChildCount() > 1);
		return grid;
	}

	@Test
	public void joinFromTheListComesBackWithMyCodes() throws Exception {
		// Sample user 10004 holds gold; a fresh user has none.
		as("10004");
		UyiIDGoodsActivity goods = Robolectric.buildActivity(UyiIDGoodsActivity.class).setup().get();
		open(grid(goods), "耳机");
		final UyiIDGoodsInfoActivity info = next(goods, UyiIDGoodsInfoActivity.class);
		final TextView mine = info.findViewById(R.id.myidgoodscode_textview);
		// The my-codes label fills once the details have loaded; clicking before then would race
		// the load.
		waitUntil(() -> mine.getText().length() > 0);

		// A click with no count entered raises the enter-count toast and joins nothing.
		info.findViewById(R.id.pimmediate_textview).performClick();
		assertEquals("请输入购买份数", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.joincount_edittext)).setText("1");
		info.findViewById(R.id.pimmediate_textview).performClick();
		waitUntil(() -> "参与成功".equals(ShadowToast.getTextOfLatestToast()));
		// After joining, the label ends with the codes suffix instead of staying as before.
		assertTrue(mine.getText().toString().endsWith("号码"));

		info.findViewById(R.id.myidgoodscode_layout).performClick();
		// Only grid's wait is checked here, so the my-codes list must load more than one child.
		grid(next(info, UyiMyIDCodeListActivity.class));
		info.findViewById(R.id.thisjrecord_layout).performClick();
		assertTrue(findText(grid(next(info, UyiThisJRecordListActivity.class)), "土豪哥") != null);
	}

	@Test
	public void moreThanIsLeftIsConfirmedAndTheRoundIsDrawn() throws Exception {
		as("10004");
		UyiIDGoodsActivity goods = Robolectric.buildActivity(UyiIDGoodsActivity.class).setup().get();
		open(grid(goods), "耳机");
		final UyiIDGoodsInfoActivity info = next(goods, UyiIDGoodsInfoActivity.class);
		waitUntil(() -> ((TextView) info.findViewById(R.id.difference_textview)).getText().length() > 0);
		String left = ((TextView) info.findViewById(R.id.difference_textview)).getText().toString();
		((EditText) info.findViewById(R.id.joincount_edittext)).setText("999");
		info.findViewById(R.id.pimmediate_textview).performClick();
		// The dialog may be built only after a response, so the wait checks both that a dialog
		// exists and that it holds the message view.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv) != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.dialog_message_tv)).getText().toString().contains(left + "份"));
		confirm.findViewById(R.id.positiveButton).performClick();
		// Buying the rest completes the round: the reward code layout becomes visible and the
		// status text changes.
		waitUntil(() -> info.findViewById(R.id.rewardcode_layout).getVisibility() == View.VISIBLE);
		assertEquals("已揭晓", ((TextView) info.findViewById(R.id.idcontinue_textview)).getText().toString());
	}
}
