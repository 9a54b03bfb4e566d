/*
 * Shows a two-row period chooser for ranking lists in a popup at the top right, under top_layout.
 * The ranking type passed to showPopupWindow decides whether the rows read this week and last
 * week, this month and last month, or today and yesterday. A row click sends its text and a fixed
 * position to the callback, then a main-thread Handler dismisses the popup.
 */
package com.pritero.showvideo.function.logic;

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

/**
 * 排行榜下拉框
 *
 */
public class RankingPopupWindowLogic  implements PopupWindow.OnDismissListener
{
    private Activity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private Handler mHandler = null;
    /** PopupWindow消失 */
    private final int KEY_POPWINDOW_DISMISS = 10001;

    private String mType = "0";
    private PullDownTypeCallback mCallback = null;

    public RankingPopupWindowLogic(Activity mActivity)
    {
        this.mActivity = mActivity;
        // The Handler runs on the main looper, so dismissal always happens on the UI thread.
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

    /**
     * 获取
     * @param activity
     * @return
     */
    public static RankingPopupWindowLogic getInstance(Activity activity){
        // Returns a new object on each call.
        return new RankingPopupWindowLogic(activity);
    }

    /**
     *下拉框功能
     * @param details_mUyiMianListData 排行榜类型
     */
    public void showPopupWindow(String details_mUyiMianListData,PullDownTypeCallback mCallback)
    {
        // Ranking type code read by setRankingView, so it is set first.
        this.mType = details_mUyiMianListData;
        this.mCallback = mCallback;

        int[] xys = new int[2];
        View top_layout= mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(xys);
        // Bottom of top_layout in window coordinates, e.g. 60px + 120px = 180px. top_layout must
        // already be measured.
        int yHight=xys[1]+top_layout.getMeasuredHeight();
        View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.uyi_rankingpopwindow, null);
        setRankingView(rankingView);

        if (mPopupWindow == null)
        {
            // 75dp by 90dp, room for two rows. The window is built only on the first call and
            // reused afterwards.
            mPopupWindow = new PopupWindow(rankingView, DipUtils.dip2px(mActivity,75), DipUtils.dip2px(mActivity,90));
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(rankingView, Gravity.TOP | Gravity.RIGHT, 0, yHight);
    }

    private void setRankingView(View view)
    {
        // In each array, index 0 is the earlier period and index 1 is the current one.
        String[] weeks = {
                mActivity.getResources().getString(R.string.ranking_res_lastweek),
                mActivity.getResources().getString(R.string.ranking_res_thisweek)
        };

        String[] months = {
                mActivity.getResources().getString(R.string.ranking_res_lastmonth),
                mActivity.getResources().getString(R.string.ranking_res_thismonth)
        };

        String[] armyGroups = {
                mActivity.getResources().getString(R.string.ranking_res_yesterday),
                mActivity.getResources().getString(R.string.ranking_res_today)
        };

        LinearLayout thisstatus_layout = (LinearLayout)view.findViewById(R.id.thisstatus_layout);
        final TextView thisstatus_textview = (TextView)view.findViewById(R.id.thisstatus_textview);

        LinearLayout laststatus_layout = (LinearLayout)view.findViewById(R.id.laststatus_layout);
        final TextView laststatus_textview = (TextView)view.findViewById(R.id.laststatus_textview);

        // Types 1, 4 and 5 use weeks, 2 and 3 use months and 6 uses days; any other code keeps the
        // inflated texts. E.g. type "3" gives this month on the first row and last month on the
        // second.
        if("1".equals(mType)||"4".equals(mType)||"5".equals(mType))
        {
            //周排行榜
            thisstatus_textview.setText(weeks[1]);
            laststatus_textview.setText(weeks[0]);
        }
        else if("2".equals(mType)||"3".equals(mType))
        {
            //月排行榜
            thisstatus_textview.setText(months[1]);
            laststatus_textview.setText(months[0]);
        }
        else if("6".equals(mType))
        {
            //日排行榜
            thisstatus_textview.setText(armyGroups[1]);
            laststatus_textview.setText(armyGroups[0]);
        }

        // The listeners are set whatever the type, so unknown types still report positions 2 and
        // 1.
        thisstatus_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first row, the current period, reports position 2.
                mCallback.pullDownTypeCallback(thisstatus_textview.getText().toString(),2);
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });

        laststatus_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The second row, the earlier period, reports position 1.
                mCallback.pullDownTypeCallback(laststatus_textview.getText().toString(),1);
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });
    }

    @Override
    public void onDismiss() {

    }
}
