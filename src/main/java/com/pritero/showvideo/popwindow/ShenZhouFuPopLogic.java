/*
 * Builds a vertical list of card choices from the given strings and shows it as a popup just below
 * a selector view, matching the selector's width. Each row is tagged with its array index.
 * Clicking a row passes that index and its string to the callback and dismisses the window. The
 * PopupWindow is created on first use; later calls resize and refill it.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.ShenZhouFuPayCallBack;
import com.pritero.showvideo.refresh.view.DipUtils;

public class ShenZhouFuPopLogic implements PopupWindow.OnDismissListener {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private ShenZhouFuPayCallBack mCallback;

    /***
     * 构造函数
     *
     * @param activity
     */
    public ShenZhouFuPopLogic(Activity activity) {
        mActivity = activity;
    }

    /***
     * 获取当前类的实例化
     *
     * @param activity
     * @return
     */
    public static ShenZhouFuPopLogic getInstance(Activity activity) {
        return new ShenZhouFuPopLogic(activity);
    }

    /***
     * 神州付银行卡选择框
     */
    public void showPopupWindow(View selectView, final String[] showInfos, ShenZhouFuPayCallBack callback) {
        mCallback = callback;
        int[] selectViewValues = new int[2];

        //获取选择框在窗口中的位置
        selectView.getLocationInWindow(selectViewValues);
        LinearLayout textView = new LinearLayout(mActivity);
        textView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < showInfos.length; i++) {
            final View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.shenzhoufupay_cardselect, null);
            ((TextView) rankingView.findViewById(R.id.cardinfo)).setText(showInfos[i]);
            // The tag holds the index, so the click handler can find the matching entry in
            // showInfos.
            rankingView.setTag(i);
            rankingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the tag gives the row's index; e.g. the third row yields 2 and sends
                    // showInfos[2].
                    int pos = ((Integer) rankingView.getTag()).intValue();
                    mCallback.shenZhouFuPayCallback(pos, showInfos[pos]);
                    mPopupWindow.dismiss();
                }
            });
            textView.addView(rankingView);
        }
        setRankingView(textView);
        if (mPopupWindow == null) {
            // Height is 40 dp per entry, so three entries give 120 dp before conversion, and an
            // empty array gives height 0. Width follows the selector's measured width, so the
            // selector must be laid out first.
            mPopupWindow = new PopupWindow(textView, selectView.getMeasuredWidth(), DipUtils.dip2px(mActivity, 40 * (showInfos.length)));
        } else {
            mPopupWindow.setContentView(textView);
            // Width and height are reset on reuse because the entry count and the selector can
            // differ between calls.
            mPopupWindow.setWidth(selectView.getMeasuredWidth());
            mPopupWindow.setHeight(DipUtils.dip2px(mActivity, 40 * (showInfos.length)));
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        // The top offset is the selector's bottom edge in window coordinates, so the list opens
        // just under it.
        mPopupWindow.showAtLocation(textView, Gravity.TOP, 0, selectViewValues[1] + selectView.getMeasuredHeight());
    }

    /***
     * 设置布局内容
     *
     * @param view
     */
    private void setRankingView(View view) {
    }

    @Override
    public void onDismiss() {
    }
}
