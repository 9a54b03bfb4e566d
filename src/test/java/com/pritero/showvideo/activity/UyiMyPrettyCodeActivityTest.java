package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.ShopTestSupport.as;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huabo.video.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pretty codes: the list, and setting one as the current code; on my info page too. */
@RunWith(RobolectricTestRunner.class)
public class UyiMyPrettyCodeActivityTest {

	@Test
	public void listedCodeIsSetCurrentAndMarked() throws Exception {
		// Sample user 10004 owns the pretty code 靓-666666-1-.
		as("10004");
		UyiMyPrettyCodeActivity page = Robolectric.buildActivity(UyiMyPrettyCodeActivity.class).setup().get();
		final GridView grid = page.findViewById(R.id.grid_view_with_header_and_footer);
		waitUntil(() -> findText(grid, "666666") != null);
		// The list starts with the plain ID (base 0), shown without a name.
		assertEquals(View.VISIBLE, findText(grid.getChildAt(0), "10004").getVisibility());
		final View card = grid.getChildAt(1);
		assertEquals("靓", ((TextView) card.findViewById(R.id.prettyname_textview)).getText().toString());
		card.findViewById(R.id.myrettycode_layout).performClick();
		waitUntil(() -> "靓号启用成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> card.findViewById(R.id.select_imageview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myInfoPrivilegeCardTogglesTheCodeInUse() throws Exception {
		// Sample user 10001 owns 靓-888888-1-; a tap on the code in use stops it, on another starts it.
		as("10001");
		final MainMyInfoActivity page = Robolectric.buildActivity(MainMyInfoActivity.class).setup().get();
		waitUntil(() -> findText(page.findViewById(R.id.rankinglist_pageslidingtab), "特权") != null);
		findText(page.findViewById(R.id.rankinglist_pageslidingtab), "特权").performClick();
		final View codes = page.findViewById(R.id.myinfo_nice_number_hlv);
		waitUntil(() -> findText(codes, "888888") != null);
		View card = page.findViewById(R.id.myprettynumber_layout);
		final String toast = card.findViewById(R.id.select_imageview).getVisibility() == View.VISIBLE ? "靓号已停用" : "靓号启用成功";
		card.performClick();
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
