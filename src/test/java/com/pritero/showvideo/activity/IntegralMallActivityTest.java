/*
 * Exchanges the points-mall goods list's first item as sample user 10004. It checks the discount
 * and price shown, the refusal of an empty count, and the balance after a count of 2, both on
 * screen and in the stored login.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.ShopTestSupport.as;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.util.DB_CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points mall: a prop bought with points at the discounted price. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallActivityTest {

	@Test
	public void exchangeTakesDiscountedPointsTimesCount() throws Exception {
		// Sample user 10004 holds points; a fresh user has none.
		as("10004");
		// The mall loads its goods in the background, so the rows are polled until the first
		// exists.
		IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
		final ViewGroup rows = mall.findViewById(R.id.integral_exchange_goods_layout);
		final TextView balance = mall.findViewById(R.id.integral_balance_textview);
		waitUntil(() -> rows.getChildCount() > 0);
		// The discount label and the first row's price are fixed sample data: 80 points at 8折.
		assertEquals("8折", ((TextView) mall.findViewById(R.id.integral_discount_textview)).getText().toString());
		TextView price = rows.getChildAt(0).findViewById(R.id.item_integration_exchange_goods_currend_price_tv);
		assertEquals("80积分", price.getText().toString());
		// The balance text is a number followed by 积分, and stripping the suffix gives the starting
		// points.
		final int before = Integer.parseInt(balance.getText().toString().replace("积分", ""));

		rows.getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_change_count_et)).setText("");
		// An empty count is refused with a toast and exchanges nothing, which the final balance
		// confirms.
		dialog.findViewById(R.id.dialog_change_submit_btn).performClick();
		assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());

		rows.getChildAt(0).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_change_count_et)).setText("2");
		dialog.findViewById(R.id.dialog_change_submit_btn).performClick();
		// Waits for the balance text to move off its starting value.
		waitUntil(() -> !balance.getText().toString().equals(before + "积分"));
		// A count of 2 at 80 points each costs 160, e.g. 1000 points drop to 840.
		assertEquals((before - 160) + "积分", balance.getText().toString());
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// The stored login's myIntegral holds the new balance as a plain number.
		assertEquals(String.valueOf(before - 160), DB_CommonData.getLoginInfo(mall).myIntegral);
	}
}
