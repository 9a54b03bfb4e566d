/*
 * Shows a bottom popup with two tabbed pages, lucky and command red envelopes, each page built by
 * SendRedEnvelopesView for its position. The first showPopupWindow call creates the popup, tabs
 * and pager, and later calls on the same instance reuse them. The popup height depends on whether
 * the host activity is GameroomActivity. A successful callback from either page dismisses the
 * popup.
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

public class SendRedEnvelopesPopLogic extends View implements
		View.OnClickListener {
	private ViewPager mRankingListPager;
	/** 标题 */
	private PagerSlidingTabStrip mRankingListTabs;
	private PopupWindow mPopupWindow;
	private PhoneInformationUtil mPhoneUtil;
	/** 手机宽度 */
	private int mScreenW = 0;
	/** 手机高度 */
	private int mScreenH = 0;

	private Activity mActivity;
	private int mStatusBarH = 0;
	private MyPagerAdapter mMyPagerAdapter;
	/** 幸运红包 */
	private TextView mLuckyEnvelopesView;
	/** 口令红包 */
	private TextView mCommandEnvelopesView;
	private View mRootView;
	private ChatroomRsEntity mChatroomRsEntity;

	public SendRedEnvelopesPopLogic(Activity at,
			ChatroomRsEntity mChatroomRsEntity) {
		super(at);
		mActivity = at;
		this.mChatroomRsEntity = mChatroomRsEntity;
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mScreenH = mPhoneUtil.getScreenH();
		mStatusBarH = mPhoneUtil.getStatusBarHeight();
	}

	/**
	 * Returns a new instance on every call, so separate calls do not share a popup.
	 */
	public static SendRedEnvelopesPopLogic getInstance(Activity at,
			ChatroomRsEntity mChatroomRsEntity) {
		return new SendRedEnvelopesPopLogic(at, mChatroomRsEntity);
	}

	public void showPopupWindow() {
		try {
			// Views and popup are built only on the first call; later calls just reapply the
			// settings and show it again.
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(
						R.layout.chatroom_multifunction_tab, null);
				setCurrentView(mRootView);
				if (mActivity instanceof GameroomActivity) {
					// Height is the screen minus the area above the popup. For example, with a
					// 1080x1920 screen and a 60px status bar, the game room gives
					// 1920-(1080+60)=780 and other activities give 1920-810-60=1050.
					mPopupWindow = new PopupWindow(mRootView,
							ViewGroup.LayoutParams.MATCH_PARENT, mScreenH - (mScreenW+mStatusBarH));
				} else {
					mPopupWindow = new PopupWindow(mRootView,
							ViewGroup.LayoutParams.MATCH_PARENT, mScreenH - mScreenW*3/4 - mStatusBarH);
				}
			}
			mPopupWindow.setFocusable(true);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
			// A non-null background lets the focusable popup close on outside touches and the back
			// key.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCurrentView(View view) {
		mRankingListTabs = (PagerSlidingTabStrip) view
				.findViewById(R.id.rankinglist_pageslidingtab);
		mRankingListPager = (ViewPager) view.findViewById(R.id.viewpager);
		mMyPagerAdapter = new MyPagerAdapter();
		mRankingListPager.setAdapter(mMyPagerAdapter);
		// A limit of 2 keeps both pages alive while the user switches tabs.
		mRankingListPager.setOffscreenPageLimit(2);
		mRankingListTabs.setViewPager(mRankingListPager);

		mLuckyEnvelopesView = (TextView) view
				.findViewById(R.id.rakinglist1_textview);
		mLuckyEnvelopesView.setText(mActivity.getString(R.string.redenvelopes_res_lucky));
		mCommandEnvelopesView = (TextView) view
				.findViewById(R.id.rakinglist2_textview);
		mCommandEnvelopesView.setText(mActivity.getString(R.string.redenvelopes_res_command));
		view.findViewById(R.id.rankinglist_layout).setBackgroundResource(R.color.white);
	}

	@Override
	public void onClick(View v) {

	}

	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Built when the adapter is constructed. Index 0 is the lucky type and index 1 the command
		 * type, and the same index is passed to SendRedEnvelopesView as the page position.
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
		public boolean isViewFromObject(View view, Object obj) {
			// Pages are the views themselves, so identity comparison suffices.
			return view == (View) obj;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View mView = new SendRedEnvelopesView(mActivity, position,
					mChatroomRsEntity, new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess,
								String successDes, String msg) {
							// Only a successful result closes the popup; failures leave the page
							// open.
							if(isSuccess&&mPopupWindow!=null){
								mPopupWindow.dismiss();
							}
						}
					}).getSendRedEnvelopsesView();
			((ViewPager) container).addView(mView, 0);
			return mView;
		}
		
	}

}
