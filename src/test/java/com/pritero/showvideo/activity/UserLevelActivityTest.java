/*
 * Checks the user level screen, the album pager and the level tables under Robolectric.
 * UserLevelActivity is built from intent extras (type, level, value, needvalue) and its title,
 * needed-value label, list and help dialog are read. UserLevelAdapter is built directly to show
 * that the type string decides which table columns fill a row. UserLevelUtil is called on a blank
 * LoginEntity.
 */
package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.adapter.UserLevelAdapter;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UserLevelUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** User level screen and album, and the level table rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelActivityTest {

	@Test
	public void talentLevelScreenListsTheTableAndHelp() {
		// Type "1" selects the talent table. needvalue is shown as given, so 4000 appears
		// unchanged even though value is 6000.
		Intent intent = new Intent().putExtra("type", "1").putExtra("level", "3").putExtra("value", "6000")
				.putExtra("needvalue", "4000");
		UserLevelActivity screen = Robolectric.buildActivity(UserLevelActivity.class, intent).setup().get();
		assertEquals(screen.getString(R.string.userinfo_res_usertalentlevel), text(screen.findViewById(R.id.topTitle)));
		assertEquals("4000", text(screen.findViewById(R.id.upgradeneed_textview)));
		ListView list = screen.findViewById(R.id.listView);
		// There is one row per talent level, so the expected count follows the table's length
		// rather than a fixed number.
		assertEquals(SaveBaseInfoToDB.mTalentLevels.length, list.getAdapter().getCount());
		// Passing no recycled view makes the adapter build the second row afresh, filled from the
		// table's second entry.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("500", text(row.findViewById(R.id.levelvalue_textview)));
		assertEquals("150人", text(row.findViewById(R.id.experiencelevel01_textview)));
		// The right title button opens a help dialog, and findText searches its decor view for the
		// talent help string.
		screen.findViewById(R.id.rightBtn).performClick();
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				screen.getString(R.string.userinfo_res_usehelp_talentlevel)));
	}

	@Test
	public void albumOpensAtTheChosenPicture() {
		// position 1 points at the second of the two URLs, so the pager must open on index 1
		// rather than 0.
		Intent intent = new Intent().putExtra("isPersonalInfo", true).putExtra("position", 1).putStringArrayListExtra(
				"useralbumrqUrls", new ArrayList<String>(Arrays.asList("http://rpc.liveshow.example/files/a1.png",
						"http://rpc.liveshow.example/files/a2.png")));
		UseralbumrqActivity album = Robolectric.buildActivity(UseralbumrqActivity.class, intent).setup().get();
		assertEquals(album.getString(R.string.userinfo_res_myphoto), text(album.findViewById(R.id.topTitle)));
		ViewPager pager = album.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void experienceRowsReadOtherColumnsThanWealthRows() {
		UserLevelActivity screen = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
		// Type "2" reads the experience table and type "0" the wealth table. The same view ids
		// carry values from different fields depending on the type.
		View experience = new UserLevelAdapter(screen, SaveBaseInfoToDB.mExperienceLevelArrays, "2").getView(1, null, null);
		assertEquals("100", text(experience.findViewById(R.id.levelvalue_textview)));
		assertEquals("15", text(experience.findViewById(R.id.experiencelevel02_textview)));
		View wealth = new UserLevelAdapter(screen, SaveBaseInfoToDB.mUserLevels, "0").getView(1, null, null);
		assertEquals("1000", text(wealth.findViewById(R.id.levelvalue_textview)));
		assertEquals("贵族标识", text(wealth.findViewById(R.id.experiencelevel01_textview)));
	}

	@Test
	public void armyValueDifferenceStopsAtTheTopBand() {
		// getDifferenceAGValue returns the gap to the next band as text. 300 gives 700. At the top
		// band 10000000, and past it at 20000000, the result is "0" rather than a negative number.
		UserLevelUtil util = UserLevelUtil.getInstance(new LoginEntity());
		assertEquals("700", util.getDifferenceAGValue("300"));
		assertEquals("0", util.getDifferenceAGValue("10000000"));
		assertEquals("0", util.getDifferenceAGValue("20000000"));
	}

	/**
	 * The cast is unchecked, so every id passed here must belong to a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
