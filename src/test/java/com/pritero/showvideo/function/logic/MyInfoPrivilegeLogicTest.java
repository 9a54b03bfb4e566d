/*
 * Feeds a list of two medals to MyInfoPrivilegeLogic.getMyMedalView and inspects the children of
 * the ViewGroup it returns. The first medal is valid ("1") with a count of 3, and the second is
 * invalid ("0") with an empty count, so one tile of each kind is checked for name, text colour,
 * count text and the hidden grow-value view. The singleton is obtained with an empty LoginEntity
 * and the shared ImageLoader.
 */
package com.pritero.showvideo.function.logic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.http.entity.GetMedalListRsEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The medal row of the privilege tab: one tile per medal, held medals in red, counts with their unit. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoPrivilegeLogicTest {

	@Test
	public void medalTilesFollowValidityAndCount() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Tiles follow the list order, so child 0 is the held medal and child 1 the other.
		ArrayList<GetMedalListRsEntity> medals = new ArrayList<GetMedalListRsEntity>();
		medals.add(medal("新人勋章", "1", "3"));
		medals.add(medal("土豪勋章", "0", ""));
		ViewGroup row = (ViewGroup) MyInfoPrivilegeLogic.getInstance(activity, new LoginEntity(), ImageLoader.getInstance())
				.getMyMedalView(medals);
		// Exactly one child per medal, with no header or spacer views.
		assertEquals(2, row.getChildCount());
		TextView held = row.getChildAt(0).findViewById(R.id.carname_textview);
		TextView other = row.getChildAt(1).findViewById(R.id.carname_textview);
		assertEquals("新人勋章", held.getText().toString());
		// A medal with isvalid "1" is drawn in R.color.red, and one with "0" in the settings text
		// colour.
		assertEquals(activity.getResources().getColor(R.color.red), held.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.ue_setting_textview_color), other.getCurrentTextColor());
		// A count of "3" gets the unit 个 appended; an empty count stays empty, with no unit.
		assertEquals("3个", ((TextView) row.getChildAt(0).findViewById(R.id.validity_textview)).getText().toString());
		assertEquals("", ((TextView) row.getChildAt(1).findViewById(R.id.validity_textview)).getText().toString());
		// The grow-value view in the tile layout stays hidden for a medal.
		assertEquals(View.GONE, row.getChildAt(0).findViewById(R.id.cargrowvalue_textview).getVisibility());
	}

	/**
	 * Sets only the name, validity flag and count; every other field of the entity keeps its
	 * default.
	 */
	private static GetMedalListRsEntity medal(String name, String valid, String count) {
		GetMedalListRsEntity medal = new GetMedalListRsEntity();
		medal.medalname = name;
		medal.isvalid = valid;
		medal.medalcount = count;
		return medal;
	}
}
