package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.ShopTestSupport.as;
import static com.pritero.showvideo.activity.MyInfoTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.huabo.video.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pretty codes (job 38): the list, and setting one as the current code. */
@RunWith(RobolectricTestRunner.class)
public class UyiMyPrettyCodeActivityTest {

	@Test
	public void listedCodeIsSetCurrentAndMarked() throws Exception {
		// Sample user 10004 owns the pretty code 靓-666666-1-.
		as("10004");
		UyiMyPrettyCodeActivity page = Robolectric.buildActivity(UyiMyPrettyCodeActivity.class).setup().get();
		final GridView grid = page.findViewById(R.id.grid_view_with_header_and_footer);
		waitUntil(() -> grid.getChildCount() > 1 && findText(grid, "666666") != null);
		View card = grid.getChildAt(0);
		assertEquals("靓", ((android.widget.TextView) card.findViewById(R.id.prettyname_textview)).getText().toString());
		card.findViewById(R.id.myrettycode_layout).performClick();
		waitUntil(() -> "靓号启用成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> grid.getChildAt(0).findViewById(R.id.select_imageview).getVisibility() == View.VISIBLE);
	}
}
