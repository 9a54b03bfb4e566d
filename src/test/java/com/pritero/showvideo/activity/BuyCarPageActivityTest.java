/*
 * Buys and uses cars through the app's screens, with the RoomFeatures helpers doing logins, waits,
 * taps and toast checks. The first test buys a car from the car list, makes another of the user's
 * cars the current one and opens the buyer's owners list. The second parks a car in a new anchor's
 * room from the car pop-up. The last two check refusals: too little gold, and a car whose price
 * list is empty. setUp calls reset before each test.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.chatroom.RoomFeatures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetBuyCarListRsEntity;
import com.pritero.showvideo.http.entity.GetBuyCarListValidityEntity;
import com.pritero.showvideo.http.entity.GetCategoryCarListRs;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A car bought from the car list, chosen among my cars, listed with its owners, parked in a room. */
@RunWith(RobolectricTestRunner.class)
public class BuyCarPageActivityTest {
	@Before
	public void setUp() {
		reset();
	}

	/**
	 * Waits until the amount to pay is shown, which means the price list has loaded, then presses
	 * buy and confirms; the caller checks the toast.
	 */
	static BuyCarPageActivity buy(Intent carPage) throws Exception {
		BuyCarPageActivity a = Robolectric.buildActivity(BuyCarPageActivity.class, carPage).setup().get();
		until(() -> text(a.getWindow().getDecorView(), R.id.need_pay_money_tv).length() > 0);
		a.findViewById(R.id.send_buy_car_btn).performClick();
		confirm();
		return a;
	}

	@Test
	public void carBoughtThenChosenAndListedWithItsOwners() throws Exception {
		LoginEntity me = login(RICH, RICH_PW);
		UyiGetBuyCarListActivity list = Robolectric.buildActivity(UyiGetBuyCarListActivity.class).setup().get();
		tap(list.getWindow().getDecorView(), R.id.carname_textview, "自行车", R.id.buycar_layout);
		Intent page = shadowOf(list).getNextStartedActivity();
		// The list passes the category in the intent, and the buy page relies on it.
		assertEquals("1", page.getStringExtra("buy_car_category"));
		BuyCarPageActivity a = buy(page);
		toast(a.getString(R.string.car_res_buycarsuccess));
		assertEquals("1", DB_CommonData.getLoginInfo(a).carid);
		// Buying cost 1000 gold, so a stored 5000 before would be "4000" after.
		assertEquals(String.valueOf(Long.parseLong(me.myGold) - 1000), DB_CommonData.getLoginInfo(a).myGold);

		UyiMyCarListActivity mine = Robolectric.buildActivity(UyiMyCarListActivity.class).setup().get();
		// Tapping the other car in the user's own list makes it current, and the fresh login then
		// shows carid "2".
		tap(mine.getWindow().getDecorView(), R.id.carname_textview, "跑车", R.id.root_layout);
		toast(mine.getString(R.string.car_res_modifycurrentcarsuccess));
		assertEquals("2", login(RICH, RICH_PW).carid);

		a.findViewById(R.id.car_owners_layout).performClick();
		// The owners screen is built from the intent the buy page started, so it gets the same
		// extras the app would pass.
		Activity owners = Robolectric.buildActivity(UyiGetCarOwnersListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		until(() -> find(owners.getWindow().getDecorView(), R.id.userinfo_username_textview, me.username) != null);
	}

	@Test
	public void carParkedInTheAnchorsGarage() throws Exception {
		ChatroomRsEntity room = room(newUser());
		login(RICH, RICH_PW);
		// The room screen is only built, not set up, and gets its layout and dialog by hand, so
		// the car pop-up can be shown without entering the room.
		ChatroomActivity a = Robolectric.buildActivity(ChatroomActivity.class).get();
		a.setContentView(R.layout.activity_chatroom);
		a.myDialog = MyDialog.getInstance();
		CarPositionPopLogic.getInstance(a, room).showPopupWindow();
		tap(popup(), R.id.carcommon_textview, a.getString(R.string.car_res_clickcarpositiondes), R.id.roomcar_layout);
		toast(a.getString(R.string.car_res_stopcarposition_success));
		// A car that has just been parked shows a growth value of "0".
		String parked = String.format(a.getString(R.string.car_res_stopcarposition_growvalue), "0");
		until(() -> find(popup(), R.id.carcommon_textview, parked) != null);
	}

	@Test
	public void tooLittleGoldIsRefused() throws Exception {
		newUser();
		// A freshly registered user has too little gold for the car, so the purchase must be
		// refused.
		buy(new Intent().putExtra("buy_car_category", "1").putExtra("buy_car_name", "自行车"));
		toast("金币不足，请先充值");
	}

	@Test
	public void aCarWithoutPricesIsNotOfferedAndTheCarPageOutlivesRecreation() throws Exception {
		login(RICH, RICH_PW);
		Intent page = new Intent().putExtra("buy_car_category", "1").putExtra("buy_car_name", "自行车");
		ActivityController<BuyCarPageActivity> c = Robolectric.buildActivity(BuyCarPageActivity.class, page).setup();
		until(() -> find(c.get().getWindow().getDecorView(), R.id.item_car_name_textview, "自行车") != null);
		// Recreation rebuilds the screen, and the car name must load again in the new instance.
		c.recreate();
		BuyCarPageActivity a = c.get();
		until(() -> find(a.getWindow().getDecorView(), R.id.item_car_name_textview, "自行车") != null);

		// A reply built by hand whose only car has an empty validity list. It is dispatched
		// straight to the private mHandler under code 10107, as if it came from the server, and
		// buying then must end in the generic error toast.
		GetCategoryCarListRs rs = new GetCategoryCarListRs();
		rs.result = "1";
		rs.list = new ArrayList<GetBuyCarListRsEntity>();
		GetBuyCarListRsEntity car = new GetBuyCarListRsEntity();
		car.carname = "滑板";
		car.list = new ArrayList<GetBuyCarListValidityEntity>();
		rs.list.add(car);
		Message m = Message.obtain(null, 10107);
		m.getData().putParcelable("result", rs);
		((Handler) ReflectionHelpers.getField(a, "mHandler")).dispatchMessage(m);
		a.findViewById(R.id.send_buy_car_btn).performClick();
		toast(a.getString(R.string.error_res_exception));
	}
}
