/*
 * Builds a drop-down list in code from a string array and shows it in a popup at the top right,
 * just under the view with id top_layout. A row click passes the row text and its index to the
 * callback, then asks a main-thread Handler to dismiss the popup. A new popup is created on every
 * showPopupWindow call, 100dp wide and 45dp tall per item.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * 下拉菜单统一入口
 *
 */
public class PullDownPopViewLogic implements PopupWindow.OnDismissListener
{
    private Activity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private Handler mHandler = null;
    /** PopupWindow消失 */
    private final int KEY_POPWINDOW_DISMISS = 10001;

    private PullDownTypeCallback mCallback = null;
    private String mType = "";

    public PullDownPopViewLogic(Activity mActivity)
    {
        this.mActivity = mActivity;
        // The Handler runs on the Activity's main looper, so dismissal always happens on the UI
        // thread. Returning false lets the Handler's own handleMessage run afterwards.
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
    public static PullDownPopViewLogic getInstance(Activity activity){
        // Returns a new object on each call, so callers share nothing.
        return new PullDownPopViewLogic(activity);
    }

    /**
     *下拉框功能
     * @param items 显示内容集合
     */
    public void showPopupWindow(String[] items,PullDownTypeCallback mCallback)
    {
        this.mCallback = mCallback;

        int[] xys = new int[2];
        View top_layout= mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(xys);
        // Bottom edge of top_layout in window coordinates, e.g. a top at 60px plus a measured
        // height of 120px gives 180px. This depends on top_layout having been measured already.
        int yHight=xys[1]+top_layout.getMeasuredHeight();
        View rankingView = getView(items);
        setRankingView(rankingView);

        // Height grows with the list, e.g. 3 items give 135dp. items must be non-null here, since
        // its length is read.
        mPopupWindow = new PopupWindow(rankingView, DipUtils.dip2px(mActivity,100), DipUtils.dip2px(mActivity,items.length*45));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(rankingView, Gravity.TOP | Gravity.RIGHT, 0, yHight);
    }

    private View getView(String[] items)
    {
        // 10dp margin placed above and below each item's text.
        int mHeight = DipUtils.dip2px(mActivity,10);
        int mWidth = DipUtils.dip2px(mActivity,100);

        LinearLayout root_layout = new LinearLayout(mActivity);

        LayoutParams root_layoutParams =
                new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);

        LayoutParams rankingLayoutParams =
                new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT,1);

        LayoutParams textViewLayoutParams =
                new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);

        root_layout.setOrientation(LinearLayout.VERTICAL);
        root_layout.setGravity(Gravity.CENTER);
        root_layout.setBackgroundResource(R.color.ue_ranking_popwindow_bg);
        root_layout.setLayoutParams(root_layoutParams);

        // With no items the root is returned empty.
        if(items!=null&&items.length>0){
            for(int i=0;i<items.length;i++){
                // Captured per row. The callback gets this zero-based index, so the first row
                // reports 0.
                final int count = i;
                /** 第一个view箭头 */
                ImageView mImageView = new ImageView(mActivity);
                // Each row is an arrow image followed by the item layout, so the root holds two
                // children per item.
                mImageView.setLayoutParams(root_layoutParams);
                mImageView.setBackgroundResource(R.drawable.chatting_overflow);

                /** 第二个view内容 */
                final TextView mTextView = new TextView(mActivity);
                // All text views share one LayoutParams object, so these margins apply to every
                // row alike.
                textViewLayoutParams.topMargin = mHeight;
                textViewLayoutParams.bottomMargin = mHeight;
                mTextView.setLayoutParams(textViewLayoutParams);
                mTextView.setTextSize(14);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
                mTextView.setText(items[i]);

                LinearLayout item_layout = new LinearLayout(mActivity);
                item_layout.setLayoutParams(rankingLayoutParams);
                item_layout.setOrientation(LinearLayout.HORIZONTAL);
                item_layout.setGravity(Gravity.CENTER);
                item_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the shown text rather than items[i], so the callback gets exactly
                        // what the row displays.
                        mCallback.pullDownTypeCallback(mTextView.getText().toString(), count);
                        // Dismissal goes through the main-thread Handler after the callback has
                        // returned.
                        mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
                    }
                });

                item_layout.addView(mTextView);
                root_layout.addView(mImageView);
                root_layout.addView(item_layout);


            }
            return root_layout;
        }

        return root_layout;
    }

    private void setRankingView(View view)
    {

    }

    @Override
    public void onDismiss() {

    }
}
