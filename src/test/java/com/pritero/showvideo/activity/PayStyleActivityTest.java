/*
 * Checks that the recharge screens end every payment channel unpaid with a matching toast: the
 * channel selected at start, UnionPay via PayActivity, card recharge, WeChat via
 * WXPayEntryActivity, and the separate AliPayActivity. A further test shows how a typed amount
 * replaces the amount buttons. Each test calls as(null), builds the screen, taps a channel layout
 * and the submit button, and waits for asynchronous replies with waitToast.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.ShopTestSupport.as;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.huabo.video.activity.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge: every way ends unpaid against the stand-ins, and says so. */
@RunWith(RobolectricTestRunner.class)
public class PayStyleActivityTest {

	/**
	 * Polls the latest toast, since failure and cancel toasts come after an asynchronous reply.
	 */
	private static void waitToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alipayUnionPayAndCardRechargesEndUnpaid() throws Exception {
		as(null);
		PayStyleActivity pay = Robolectric.buildActivity(PayStyleActivity.class).setup().get();
		// Submitting straight away uses the channel selected when the screen opens.
		pay.findViewById(R.id.reg_submit).performClick();
		waitToast("充值失败");

		pay.findViewById(R.id.unionpaystyle_layout).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		ShadowActivity shadow = shadowOf(pay);
		// peek leaves the start queued, so the get on the next line still finds it.
		waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent toPay = shadow.getNextStartedActivityForResult().intent;
		// The real PayActivity is built from the intent, and its result code and intent are fed
		// back as onActivityResult would deliver them; the screen reads that as cancelled.
		PayActivity union = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
		shadow.receiveResult(toPay, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.shenzhoufupaystyle_layout).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		// The card channel checks the card number before anything else.
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.cardnumber_edittext)).setText("1234567890");
		((EditText) pay.findViewById(R.id.cardpassword_edittext)).setText("654321");
		pay.findViewById(R.id.thirty_pay_btn).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation dialog names the chosen amount, 30 from the button.
		assertTrue(((TextView) confirm.findViewById(R.id.dialog_message_tv)).getText().toString().contains("30元"));
		confirm.findViewById(R.id.positiveButton).performClick();
		waitToast("充值失败");
	}

	@Test
	public void weChatAnswersThroughTheResultScreenAndTheRechargeEndsCancelled() throws Exception {
		as(null);
		PayStyleActivity pay = Robolectric.buildActivity(PayStyleActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(pay);
		pay.findViewById(R.id.weixinpaystyle_layout).performClick();
		// Tapping the amount field before typing makes the typed value count instead of a button.
		pay.findViewById(R.id.put_balance_edittext).performClick();
		((EditText) pay.findViewById(R.id.put_balance_edittext)).setText("88");
		pay.findViewById(R.id.reg_submit).performClick();
		waitUntil(() -> shadow.peekNextStartedActivity() != null); // WeChat answers with the app's result screen
		// Building the result screen from the started intent delivers WeChat's answer, which the
		// recharge screen turns into the cancel toast.
		Robolectric.buildActivity(WXPayEntryActivity.class, shadow.getNextStartedActivity()).setup();
		waitToast("支付已取消");
	}

	@Test
	public void typedAmountReplacesButtonsAndClearingItFallsBackToTen() throws Exception {
		as(null);
		PayStyleActivity pay = Robolectric.buildActivity(PayStyleActivity.class).setup().get();
		pay.findViewById(R.id.shenzhoufupaystyle_layout).performClick();
		((EditText) pay.findViewById(R.id.cardnumber_edittext)).setText("1");
		((EditText) pay.findViewById(R.id.cardpassword_edittext)).setText("2");
		EditText amount = pay.findViewById(R.id.put_balance_edittext);
		// Tapped first so the typed amount replaces any button choice.
		amount.performClick();
		amount.setText("15");
		pay.findViewById(R.id.reg_submit).performClick();
		// The typed 15 shows up in the confirmation dialog.
		assertTrue(message().contains("15元"));
		amount.setText("");
		pay.findViewById(R.id.reg_submit).performClick();
		// With the field cleared the amount falls back to 10.
		assertTrue(message().contains("10元"));
	}

	@Test
	public void aliPayScreenAsksForAnAmountFirst() throws Exception {
		as(null);
		AliPayActivity pay = Robolectric.buildActivity(AliPayActivity.class).setup().get();
		pay.findViewById(R.id.reg_submit).performClick();
		// Submitting before any amount is chosen is refused with a toast.
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.fifty_pay_btn).performClick();
		// The fifty button writes "50" into the amount field that submit reads.
		assertEquals("50", ((EditText) pay.findViewById(R.id.put_balance_edittext)).getText().toString());
		pay.findViewById(R.id.reg_submit).performClick();
		waitToast("充值失败");
	}

	private static String message() {
		// Reads the message of the latest dialog, so it must be called right after a confirmation
		// is shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString();
	}
}
