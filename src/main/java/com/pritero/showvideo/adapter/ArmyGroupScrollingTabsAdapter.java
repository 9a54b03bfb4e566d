/*
 * Supplies the two tabs of a strip, personnel appointments and new-member review, each sized to an
 * equal share of the stored display width. The review tab carries a badge with the pending count,
 * taken from LoginEntity.examinecount when the tab is built. setUnCheckCount changes the badge
 * later through a main-looper handler. The badge view is kept from the last getView(1), so
 * setUnCheckCount can only show a count after that tab exists.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.SharePreferenceSave;

public class ArmyGroupScrollingTabsAdapter implements TabsAdapter {
	private Activity mContext;
	/**
	 * initLayoutParams replaces this default with the stored displayWidth on every getView.
	 */
	private int screenWight = 320;
	private LoginEntity mLoginEntity;
	private TextView mUnCheckTextView;
	private Handler mHandler;
	private int mUnCheckCount = 0;
	private String[] mTitles = { "人事任免", "新人审核"};

	public ArmyGroupScrollingTabsAdapter(Activity context, LoginEntity loginEntity) {
		mContext = context;
		mLoginEntity = loginEntity;
		mHandler = new Handler(context.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// What 1 is only sent when mUnCheckTextView is set, and it shows the caller's
					// raw count string.
					mUnCheckTextView.setText((String) msg.obj);
					mUnCheckTextView.setVisibility(View.VISIBLE);
					break;

				case 2:
					if (mUnCheckTextView != null) {
						mUnCheckTextView.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public View getView(int position) {
		View mView = mContext.getLayoutInflater().inflate(R.layout.armygrouptab_scrolling, null);
		initLayoutParams(mView);
		
		TextView armygroup1_textview = (TextView) mView.findViewById(R.id.armygroup1_textview);
		TextView armygroup2_textview = (TextView) mView.findViewById(R.id.armygroup2_textview);

		armygroup1_textview.setText(mTitles[position]);
		// Only index 1 has a badge. "5" shows 5, while "0", an empty value or non-numeric text
		// leaves 0 and hides it.
		if (position == 1) {
			int examinecount = 0;
			if (!TextUtils.isEmpty(mLoginEntity.examinecount)) {
				try {
					examinecount = Integer.parseInt(mLoginEntity.examinecount);
				} catch (NumberFormatException e) {
				}
			}
			if (examinecount > 0) {
				armygroup2_textview.setVisibility(View.VISIBLE);
				armygroup2_textview.setText(examinecount + "");
			} else {
				armygroup2_textview.setVisibility(View.GONE);
			}
			mUnCheckTextView =  armygroup2_textview;
		}

		return mView;
	}
	/**
	 * 设置未审核个数
	 * */
	public void setUnCheckCount(String count){
		int unCheckCount = 0;
		try {
			// A null or non-numeric count throws, which is caught and leaves 0, so the badge gets
			// hidden.
			unCheckCount = Integer.parseInt(count);
		} catch (Exception e) {
		}
		Message msg = new Message();
		// The original string is shown, not the parsed number, so "07" parses to 7 and displays as
		// "07".
		if(mUnCheckTextView != null && unCheckCount > 0){
			msg.what = 1;
			msg.obj = count;
		}else{
			msg.what = 2;
		}
		mHandler.sendMessage(msg);
	}
	
	private void initLayoutParams(View view) {
		screenWight = SharePreferenceSave.getInstance(mContext).getIntegerSharePreference("displayWidth");
		// Each tab gets the width divided by the 2 titles minus 1dp. With 720 stored and 1dp
		// converting to 2px, a tab is 358px wide and 35dp tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWight / mTitles.length - DipUtils.dip2px(mContext, 1), DipUtils.dip2px(mContext, 35));
		view.findViewById(R.id.armygroup_tablayout).setLayoutParams(params);

		// The indicator is the same share minus 30dp, so with the same numbers it is 300px wide
		// and 2dp tall.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWight / mTitles.length - DipUtils.dip2px(mContext, 30), DipUtils.dip2px(mContext, 2));
		view.findViewById(R.id.armygroup_tabbackground_layout).setLayoutParams(params1);
	}
}
