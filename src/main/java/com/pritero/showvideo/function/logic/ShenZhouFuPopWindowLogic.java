/*
 * Shows a list of card options in a popup just below a given view, with the popup matching that
 * view's width. Each option is an inflated row holding one string. A click passes the row's index
 * and string to the callback and dismisses the popup. The same PopupWindow is reused across calls,
 * with its content and size replaced each time.
 */
package com.pritero.showvideo.function.logic;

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

/**
 * 神州付下拉框
 *
 */
public class ShenZhouFuPopWindowLogic implements PopupWindow.OnDismissListener
{
    private Activity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private ShenZhouFuPayCallBack mCallback = null;

    public ShenZhouFuPopWindowLogic(Activity mActivity)
    {
        this.mActivity = mActivity;
    }

    /**
     * 获取
     * @param activity
     * @return
     */
    public static ShenZhouFuPopWindowLogic getInstance(Activity activity){
        return new ShenZhouFuPopWindowLogic(activity);
    }

    /**
     *下拉框功能
     * @param selectView 下拉框显示在此view下方
     * @param showInfos 下拉框内容
     * @param mCallback 回调接口
     */
    public void showPopupWindow(View selectView,final String[] showInfos,ShenZhouFuPayCallBack mCallback)
    {
        this.mCallback = mCallback;

        int[] xys = new int[2];
        // Window coordinates of selectView. Only the y value is used, to place the popup under it.
        selectView.getLocationInWindow(xys);

        LinearLayout root_layout = new LinearLayout(mActivity);
        root_layout.setOrientation(LinearLayout.VERTICAL);
        for(int i=0;i<showInfos.length;i++){
            // A fresh row is inflated per entry, so an empty array gives an empty list with a
            // height of 0.
            final View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.shenzhoufupay_cardselect, null);
            final TextView cardinfo = (TextView)rankingView.findViewById(R.id.cardinfo);
            cardinfo.setText(showInfos[i]);
            // The index stored as the tag is read back on click to pick both the position and the
            // showInfos entry.
            rankingView.setTag(i);

            rankingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = (Integer)rankingView.getTag();

                    ShenZhouFuPopWindowLogic.this.mCallback.shenZhouFuPayCallback(mPosition,showInfos[mPosition]);

                    // Dismissed directly, after the callback returns.
                    mPopupWindow.dismiss();
                }
            });
            root_layout.addView(rankingView);
        }

        setRankingView(root_layout);

        if (mPopupWindow == null)
        {
            // The width matches selectView, and the height is 40dp per entry, e.g. 4 entries give
            // 160dp. Later calls give the window the new content and size.
            mPopupWindow = new PopupWindow(root_layout, selectView.getMeasuredWidth(), DipUtils.dip2px(mActivity,showInfos.length*40));
        }
        else
        {
            mPopupWindow.setContentView(root_layout);
            mPopupWindow.setWidth(selectView.getMeasuredWidth());
            mPopupWindow.setHeight(DipUtils.dip2px(mActivity,showInfos.length*40));
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        // y is the bottom of selectView, e.g. a top at 300px plus a height of 48px gives 348px.
        mPopupWindow.showAtLocation(root_layout, Gravity.TOP, 0, xys[1]+selectView.getMeasuredHeight());
    }

    private void setRankingView(View view)
    {

    }

    @Override
    public void onDismiss() {

    }
}
