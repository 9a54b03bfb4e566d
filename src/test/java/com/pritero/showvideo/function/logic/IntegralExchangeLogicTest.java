/*
 * Builds a single exchange row with IntegralExchangeLogic.getIntegralExchageItem inside a
 * Robolectric activity, then reads the row's fixed-price and current-price TextViews. One row is
 * built with a discount and one without, to check the struck-through original price, the cut price
 * and the hidden current price.
 */
package com.pritero.showvideo.function.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetExchangePropsListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unit price of a prop: a discount below 10 (on a scale of 10) cuts it, dropping fractions. */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeLogicTest {

	/**
	 * Each row gets a fresh activity, and only the id, name and price are set on the entity; the
	 * dialog is the shared MyDialog instance and the third constructor argument is null.
	 */
	private static View row(String discount, String price) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GetExchangePropsListEntity prop = new GetExchangePropsListEntity();
		prop.propid = "1";
		prop.propname = "喇叭";
		prop.propprice = price;
		return new IntegralExchangeLogic(activity, MyDialog.getInstance(), null).getIntegralExchageItem(discount, prop, "0");
	}

	@Test
	public void discountCutsAndTruncatesThePriceAndTenLeavesItWhole() {
		View cut = row("8.5", "99");
		TextView fixed = cut.findViewById(R.id.item_integration_exchange_goods_fixed_price_tv);
		TextView current = cut.findViewById(R.id.item_integration_exchange_goods_currend_price_tv);
		assertEquals("99积分", fixed.getText().toString());
		// When a discount applies, the fixed price keeps its text and gains the strike-through
		// paint flag.
		assertTrue((fixed.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// 99 × 8.5 / 10 = 84.15, which is shown as 84 because the fraction is dropped.
		assertEquals("84积分", current.getText().toString());

		View whole = row("10", "99");
		// A discount of 10 hides the current-price view, leaving only the fixed price visible.
		assertEquals(View.GONE, whole.findViewById(R.id.item_integration_exchange_goods_currend_price_tv).getVisibility());
	}
}
