/*
 * Shows a drop-down menu at the right edge, below the activity's top_layout title bar, built in
 * code from an array of item labels rather than from a layout file. For each label, getView stacks
 * a chatting_overflow image followed by a clickable row holding the label. showPopupWindow sizes a
 * new popup at 45dp per item and shows it. A row click passes the label and its zero-based index
 * to the callback, then queues a dismiss through a main-looper handler.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.refresh.view.DipUtils;

/*****************************************************************
 * @description 右上角下拉PopWindow类
 */
public class PullDownPopViewLogic implements PopupWindow.OnDismissListener {
	private Activity mActivity;
	private Handler mHandler;
	private PopupWindow mPopupWindow;
	private PullDownTypeCallback mCallback;
	private final int KEY_POPWINDOW_DISMISS = 10001;
	private String mType = "";
	public PullDownPopViewLogic(Activity activity) {
		mActivity = activity;
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case KEY_POPWINDOW_DISMISS:
					mPopupWindow.dismiss();
					break;
				}
				return false;
			}
		});
	}

	public static PullDownPopViewLogic getInstance(Activity activity) {
		return new PullDownPopViewLogic(activity);
	}

	/**
	 * 添加弹出下拉列表
	 * 
	 */
	public void showPopupWindow(String []items, PullDownTypeCallback callback) {
		this.mCallback = callback;
		int[] coordinates = new int[2];
		//获取标题布局的高度
		View top_layout = mActivity.findViewById(R.id.top_layout);
		top_layout.getLocationInWindow(coordinates);
		// The popup top is the title bar's window y plus its measured height, e.g. 50px + 96px =
		// 146px.
		int yHight = coordinates[1] + top_layout.getMeasuredHeight();
		View rankingView = getView(items);
		// A new popup is created on each call, and its height grows with the item count: three
		// items give 135dp. items must be non-null here, since its length is read directly.
		mPopupWindow = new PopupWindow(rankingView,DipUtils.dip2px(mActivity, 100),DipUtils.dip2px(mActivity, items.length*45));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(rankingView,Gravity.TOP | Gravity.RIGHT, 0, yHight);
	}

	/**
	 * 装载下拉popwindow的子view
	 * 
	 * @param items
	 */
	private View getView(String []items) {
		// 10dp top and bottom margin around each label.
		int mHeight = DipUtils.dip2px(mActivity, 10);
		int mWidth = DipUtils.dip2px(mActivity, 100);

		LinearLayout root_layout = new LinearLayout(mActivity);

		LayoutParams rootParams = new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);
		// A weight of 1 lets the item rows share the root's height equally.
		LayoutParams itemParams = new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT, 1);
		LayoutParams textParams = new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);

		root_layout.setOrientation(LinearLayout.VERTICAL);
		root_layout.setGravity(Gravity.CENTER);
		root_layout.setBackgroundResource(R.color.ue_ranking_popwindow_bg);
		root_layout.setLayoutParams(rootParams);

		if(items != null && items.length > 0){
			for(int i = 0; i < items.length; i++){

				final int count = i;
				ImageView mImageView = new ImageView(mActivity);
				// The image reuses rootParams, so it is 100dp wide and its height follows the
				// drawable.
				mImageView.setLayoutParams(rootParams);
				mImageView.setBackgroundResource(R.drawable.chatting_overflow);

				final TextView mTextView = new TextView(mActivity);
				// One textParams object is shared by every label, so all labels get the same
				// margins.
				textParams.topMargin = mHeight;
				textParams.bottomMargin = mHeight;
				mTextView.setLayoutParams(textParams);
				mTextView.setTextSize(14);
				mTextView.setGravity(Gravity.CENTER);
				mTextView.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				mTextView.setText(items[i]);

				LinearLayout item_layout = new LinearLayout(mActivity);
				item_layout.setLayoutParams(itemParams);
				item_layout.setOrientation(LinearLayout.HORIZONTAL);
				item_layout.setGravity(Gravity.CENTER);
				item_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// count is a final copy of the loop index, so the third label reports 2.
						mCallback.pullDownTypeCallback(mTextView.getText().toString(),count);
						mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
					}
				});
				item_layout.addView(mTextView);
				root_layout.addView(mImageView);
				root_layout.addView(item_layout);

			}

			return root_layout;

		}else{
			// A null or empty array yields the styled container with no children.
			return root_layout;
		}


	}

	@Override
	public void onDismiss() {

	}
}
