/*
 * Shows a silver or gold hammer frame animation in a small popup at given window coordinates, then
 * closes it and notifies a callback. showPopupWindow stores the position, type and callback,
 * builds the view (which starts the animation and schedules its end) and shows the popup. The
 * scheduled task dismisses the popup, clears the busy flag read by isAnimationDrawable and calls
 * the callback with true.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * 1、连续赠送锤子的动画功能
 *
 */
public class HammerPopLogic {
    private Activity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private int xCoordinate = 0;
    private int yCoordinate = 0;
    private int mHight = 0;
    private AnimationDrawable animationDrawable = null;
    private boolean isAnimDrawable = false;
    private UyiCommonCallBack mCallback = null;
    private String mType = "0";

    public HammerPopLogic(Activity mActivity)
    {
        this.mActivity = mActivity;
        // Side of the square popup and hammer image: 72dp converted to pixels.
        mHight = DipUtils.dip2px(mActivity, 72);
    }


    /**
     * 获取实例
     * @param activity
     * @return
     */
    public static HammerPopLogic getInstance(Activity activity){
        // Returns a new object on each call, so callers share no state.
        return new HammerPopLogic(activity);
    }
    /**
     * 在指定位置显示锤子动画
     * @param x x坐标
     * @param y y坐标
     * @param mType 锤子 ,0表示银锤子；1表示金锤子
     * @param mCallback 回调接口
     */
    public void showPopupWindow(int x,int y,String mType,UyiCommonCallBack mCallback)
    {
        this.xCoordinate = x;
        this.yCoordinate = y;
        this.mCallback = mCallback;
        this.mType = mType;

        // The view is built before the popup is shown, so the delayed dismissal is already
        // scheduled by the time the popup appears.
        View mView = getHammerAnimView();
        if (mPopupWindow == null)
        {
            mPopupWindow = new PopupWindow(mView, mHight, mHight);
        }
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.TOP, xCoordinate, yCoordinate);
    }



    private View getHammerAnimView(){
        //锤子动画开启
        isAnimDrawable = true;

        LinearLayout mLinearLayout = new LinearLayout(mActivity);

        LayoutParams mLayoutParams_linearlyaout =
                new LayoutParams(mHight, mHight);

        mLinearLayout.setLayoutParams(mLayoutParams_linearlyaout);

        ImageView mImageView = new ImageView(mActivity);
        mImageView.setLayoutParams(mLayoutParams_linearlyaout);
        // Only "0" (silver) and "1" (gold) set a background, and the cast below needs that
        // background to be an AnimationDrawable.
        if("0".equals(mType)){
            mImageView.setBackgroundResource(R.anim.silverhammer);
        }else if("1".equals(mType)){
            mImageView.setBackgroundResource(R.anim.goldhammer);
        }
        animationDrawable = (AnimationDrawable) mImageView.getBackground();


        // Total play time is the sum of all frame durations, e.g. 8 frames of 100 ms give 800 ms.
        // That sum is the delay before the popup closes.
        int duration = 0;
        for(int i = 0; i < animationDrawable.getNumberOfFrames(); i++)
        {
            duration = duration + animationDrawable.getDuration(i);
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                //锤子动画结束
                isAnimDrawable = false;

                if(mPopupWindow != null)
                {
                    mPopupWindow.dismiss();
                    // Cleared so the next showPopupWindow builds a fresh window.
                    mPopupWindow = null;
                }

                mCallback.commonCallback(true,null,null);
            }
        }, duration);

        animationDrawable.start();

        mLinearLayout.addView(mImageView);

        return mLinearLayout;
    }

    /**
     * 返回锤子动画是否开启
     * @return
     */
    public boolean isAnimationDrawable()
    {
        return isAnimDrawable;
    }
}
