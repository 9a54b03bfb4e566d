/*
 * Shows a bottom popup holding a two-page pager whose pages are built by SendBroadcastView, with a
 * tab strip and two labelled tabs. The popup view is inflated once, on the first showPopupWindow,
 * and reused afterwards. Each show reapplies focus, animation and background and anchors the popup
 * to the bottom of the window. Screen width, height and status-bar height are read once in the
 * constructor and fix the popup's height.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

/**
 * 
 * 功     能 : 聊天室-发送高级广播
 */
public class SendBroadcastPopLogic extends View implements View.OnClickListener {
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mRootView;
    private PagerSlidingTabStrip mRankingListTabs;
    private ViewPager mRankingListPager;
    private MyPagerAdapter mMyPagerAdapter;
    private ChatroomRsEntity mChatroomRsEntity;
    private PhoneInformationUtil mPhoneUtil;
    private UyiCommonCallBack mCallBack;
    private TextView mSmallBroadcastView;
    private TextView mSmallDesView;
    private TextView mBigBroadcastView;
    private TextView mBigDesView;
    /**
     * Read once at construction and used only for the popup height, so later size changes are not
     * picked up.
     */
    private int mScreenW = 0;
    private int mScreenH = 0;
    private int mStatusBarH = 0;

    public SendBroadcastPopLogic(Activity at, ChatroomRsEntity cr,
            UyiCommonCallBack cb) {
        super(at);
        mActivity = at;
        mChatroomRsEntity = cr;
        mCallBack = cb;
        mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
        mScreenW = mPhoneUtil.getScreenW();
        mScreenH = mPhoneUtil.getScreenH();
        mStatusBarH = mPhoneUtil.getStatusBarHeight();
    }

    public static SendBroadcastPopLogic getInstance(Activity at,
            ChatroomRsEntity cr, UyiCommonCallBack cb) {
        return new SendBroadcastPopLogic(at, cr, cb);
    }

    public void showPopupWindow() {
        try {
            // Built only on the first call, so the height chosen here lasts for the life of this
            // object. A game room subtracts the full width: with height 1920, width 1080 and
            // status bar 60, that gives 1920 - 1140 = 780. Other rooms subtract three quarters of
            // the width, multiplied before the integer division: 1080*3 = 3240, /4 = 810, and 1920
            // - 810 - 60 = 1050.
            if (mPopupWindow == null) {
                mRootView = mActivity.getLayoutInflater().inflate(
                        R.layout.chatroom_multifunction_tab, null);
                setCurrentView(mRootView);
                if (mActivity instanceof GameroomActivity) {
                    mPopupWindow = new PopupWindow(mRootView,
                            ViewGroup.LayoutParams.MATCH_PARENT, mScreenH
                                    - (mScreenW + mStatusBarH));
                } else {
                    mPopupWindow = new PopupWindow(mRootView,
                            ViewGroup.LayoutParams.MATCH_PARENT, mScreenH - mScreenW * 3
                                    / 4 - mStatusBarH);
                }
            }
            mPopupWindow.setFocusable(true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
            // A non-null background lets a focusable PopupWindow close on outside touches and the
            // back key on older Android versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void setCurrentView(View rootview) {
        mRankingListTabs = (PagerSlidingTabStrip) rootview
                .findViewById(R.id.rankinglist_pageslidingtab);
        mRankingListPager = (ViewPager) rootview.findViewById(R.id.viewpager);
        mMyPagerAdapter = new MyPagerAdapter();
        mRankingListPager.setAdapter(mMyPagerAdapter);
        // With two pages, a limit of 2 keeps both attached, so the adapter is never asked to
        // remove a page.
        mRankingListPager.setOffscreenPageLimit(2);
        mRankingListTabs.setViewPager(mRankingListPager);
        mSmallBroadcastView = (TextView) rootview
                .findViewById(R.id.rakinglist1_textview);
        mSmallBroadcastView.setText(mActivity
                .getString(R.string.userinfo_res_smallbroadcast));
        mSmallDesView = (TextView) rootview.findViewById(R.id.tabdes1_textview);
        // The same format string is filled with 200 for the small broadcast tab and 500 for the
        // big one.
        mSmallDesView.setText(String.format(
                mActivity.getString(R.string.userinfo_res_broadcastcount), 200));
        mSmallDesView.setVisibility(View.VISIBLE);
        mBigBroadcastView = (TextView) rootview
                .findViewById(R.id.rakinglist2_textview);
        mBigBroadcastView.setText(mActivity
                .getString(R.string.userinfo_res_bigbroadcast));
        mBigDesView = (TextView) rootview.findViewById(R.id.tabdes2_textview);
        mBigDesView.setText(String.format(
                mActivity.getString(R.string.userinfo_res_broadcastcount), 500));
        mBigDesView.setVisibility(View.VISIBLE);
        rootview.findViewById(R.id.rankinglist_layout).setBackgroundResource(
                R.color.white);
    }

    /**
     * Does nothing before the first successful showPopupWindow.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Two titles, so the pager has positions 0 and 1 only.
         */
        private String[] KEY_ENVELOPES_TYPE = {
                mActivity.getString(R.string.redenvelopes_res_lucky),
                mActivity.getString(R.string.redenvelopes_res_command) };

        @Override
        public CharSequence getPageTitle(int position) {
            return KEY_ENVELOPES_TYPE[position];
        }

        @Override
        public int getCount() {
            return KEY_ENVELOPES_TYPE.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The object returned by instantiateItem is the page View itself, so identity
            // comparison identifies the page.
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new SendBroadcastView is built per page from its position. The View it returns is
            // added to the pager and also used as the page key.
            SendBroadcastView mSendBroadcastView = new SendBroadcastView(
                    mActivity, position, mChatroomRsEntity, mCallBack);
            View mView = mSendBroadcastView
                    .getSendBroadcastView(SendBroadcastPopLogic.this);
            ((ViewPager) container).addView(mView, 0);
            return mView;
        }

    }
}
