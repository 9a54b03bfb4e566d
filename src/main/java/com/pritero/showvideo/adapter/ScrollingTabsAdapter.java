/*
 * Builds the buttons of a two-tab strip, giving each button a title and an equal share of the
 * display width stored in preferences.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.huabo.video.activity.R;
import com.pritero.showvideo.util.SharePreferenceSave;

public class ScrollingTabsAdapter implements TabsAdapter {
  private Activity mContext;
  private int screenWight=320;
  private String[] mTitles = { "常用礼物", "幸运礼物" };

  public ScrollingTabsAdapter(Activity ctx) {
    mContext = ctx;
  }

  @Override
  public View getView(int position) {
    Button tab = (Button) mContext.getLayoutInflater().inflate(
        R.layout.tab_scrolling, null);
    initLayoutParams(tab);
    if (position < mTitles.length)
      tab.setText(mTitles[position]);
    return tab;
  }

  private void initLayoutParams(Button tab) {
    // The width is read again for each tab from the "displayWidth" preference; for example 720
    // split over 2 titles gives buttons 360 wide.
    screenWight = SharePreferenceSave.getInstance(mContext).getIntegerSharePreference("displayWidth");
    tab.setWidth( screenWight / mTitles.length);
  }
}
