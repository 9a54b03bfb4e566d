/*
 * Shows a small drop-down under the activity's top_layout with two period choices, current and
 * previous, whose labels depend on the ranking type string. showPopupWindow stores the type and
 * callback, inflates fresh content, then labels and wires it through setRankingView. It then
 * creates or reuses the single PopupWindow. A click on either row reports its label and a code to
 * the callback, then posts a dismiss message to a main-looper handler, which closes the window.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.refresh.view.DipUtils;

public class RankingPopLogic implements PopupWindow.OnDismissListener {

    private Activity mActivity;
    private String mType;
    private PopupWindow mPopupWindow;
    private Handler mHandler;
    /**
     * Message code the handler answers by dismissing the popup; it handles no other code.
     */
    private final int KEY_POPWINDOW_DISMISS = 10001;
    private PullDownTypeCallback mCallback;

    /***
     * 构造函数
     *
     * @param activity
     */
    public RankingPopLogic(Activity activity) {
        // Defaults to "0", which matches none of the label branches, so the layout's own texts
        // stay until showPopupWindow sets a type.
        mType = "0";
        mActivity = activity;
        // Bound to the activity's main looper, so the dismiss runs on the UI thread, queued after
        // the click that triggered it returns.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case KEY_POPWINDOW_DISMISS:
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /***
     * 获取当前类的实例化
     *
     * @param activity
     * @return
     */
    public static RankingPopLogic getInstance(Activity activity) {
        return new RankingPopLogic(activity);
    }

    /***
     * 日周表选择框
     */
    public void showPopupWindow(String type, PullDownTypeCallback callback) {
        mType = type;
        mCallback = callback;

        int[] coordinates = new int[2];
        final View top_layout = mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(coordinates);
        // Window y of top_layout's bottom edge, used as the popup's top offset; e.g. a layout at y
        // 50 px with height 120 px puts the popup at 170 px. top_layout must already be measured,
        // or its height reads 0.
        int yHight = coordinates[1] + top_layout.getMeasuredHeight();

        // A new content view is inflated on every call, so its listeners capture the current
        // labels and callback.
        View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.uyi_rankingpopwindow, null);
        setRankingView(rankingView);
        if (mPopupWindow == null) {
            // Created once per instance at 75 x 90 dp, converted to pixels; later calls only swap
            // in the new content.
            mPopupWindow = new PopupWindow(rankingView, DipUtils.dip2px(mActivity, 75),
                    DipUtils.dip2px(mActivity, 90));
        } else {
            mPopupWindow.setContentView(rankingView);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // An empty background drawable is set along with outside-touchable, so touches outside the
        // window dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        // RIGHT|TOP gravity with x 0 pins the popup to the window's right edge, directly below
        // top_layout.
        mPopupWindow.showAtLocation(rankingView, Gravity.RIGHT | Gravity.TOP, 0, yHight);
    }

    /***
     * 设置布局内容
     *
     * @param view
     */
    private void setRankingView(View view) {
        final String[] weeks = {
                mActivity.getResources().getString(R.string.ranking_res_lastweek),
                mActivity.getResources().getString(R.string.ranking_res_thisweek)};
        final String[] months = {
                mActivity.getResources().getString(R.string.ranking_res_lastmonth),
                mActivity.getResources().getString(R.string.ranking_res_thismonth)};
        final String[] armyGroups = {
                mActivity.getResources().getString(R.string.ranking_res_yesterday),
                mActivity.getResources().getString(R.string.ranking_res_today)};

        final LinearLayout thisstatus_layout = (LinearLayout) view
                .findViewById(R.id.thisstatus_layout);
        final TextView thisstatus_textview = (TextView) view
                .findViewById(R.id.thisstatus_textview);
        final LinearLayout laststatus_layout = (LinearLayout) view
                .findViewById(R.id.laststatus_layout);
        final TextView laststatus_textview = (TextView) view
                .findViewById(R.id.laststatus_textview);

        // Types "1", "4" and "5" get week labels, "2" and "3" get month labels and "6" gets day
        // labels; any other value, including null, leaves the inflated texts unchanged.
        if ("1".equals(mType) || "4".equals(mType) || "5".equals(mType)) {
            thisstatus_textview.setText(weeks[1]);
            laststatus_textview.setText(weeks[0]);
        } else if ("2".equals(mType) || "3".equals(mType)) {
            thisstatus_textview.setText(months[1]);
            laststatus_textview.setText(months[0]);
        } else if ("6".equals(mType)) {
            thisstatus_textview.setText(armyGroups[1]);
            laststatus_textview.setText(armyGroups[0]);
        }

        thisstatus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the shown label with code 2 for the current period; the previous-period
                // row reports code 1.
                mCallback.pullDownTypeCallback(
                        thisstatus_textview.getText().toString(), 2);
                // Dismissal goes through the handler rather than a direct call, so it runs as a
                // separate main-thread message after this callback.
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }

        });
        laststatus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.pullDownTypeCallback(
                        laststatus_textview.getText().toString(), 1);
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }

        });
    }

    @Override
    public void onDismiss() {
    }
}
