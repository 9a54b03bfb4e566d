/*
 * Shows a small drop-down menu at the top-right corner, just below the activity's top_layout title
 * bar. It has two rows whose texts depend on a type key: chat, army-group officer, or plain
 * member. showPopupWindow stores the type and callback, inflates the layout, lets setRankingView
 * fill in texts and click handlers, then shows the popup. A row click reports its text and a fixed
 * code to the callback, then posts a dismiss message to a main-looper handler that closes the
 * popup.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.refresh.view.DipUtils;

/*****************************************************************
 * @description 右上角下拉PopWindow类
 */
public class PullDownPopLogic implements PopupWindow.OnDismissListener {
	//聊天更多
	public static final String PULLDOWN_KEY_CHAT = "chat";
	//军团基本信息军长及副军长
	public static final String PULLDOWN_KEY_AGBASEINFO_OFFICEREST = "armyGroupInfo_officerest";
	//军团基本信息军团成员
	public static final String PULLDOWN_KEY_AGBASEINFO_MEMBER = "armyGroupInfo_member";
	private Activity mActivity;
	private Handler mHandler;
	private PopupWindow mPopupWindow;
	private PullDownTypeCallback mCallback;
	/**
	 * Message code that the handler answers by dismissing the popup.
	 */
	private final int KEY_POPWINDOW_DISMISS = 10001;
	private String mType = "";
	public PullDownPopLogic(Activity activity) {
		mActivity = activity;
		// The handler is bound to the main looper, so dismissal runs on the UI thread whichever
		// thread sends the message.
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

	public static PullDownPopLogic getInstance(Activity activity) {
		return new PullDownPopLogic(activity);
	}

	/**
	 * 添加弹出下拉列表
	 * 
	 */
	public void showPopupWindow(String type, PullDownTypeCallback callback) {
		mType = type;
		this.mCallback = callback;
		int[] coordinates = new int[2];
		//获取标题布局的高度
		View top_layout = mActivity.findViewById(R.id.top_layout);
		top_layout.getLocationInWindow(coordinates);
		// The popup top sits just under the title bar: a window y of 50px plus a measured height
		// of 96px gives 146px. top_layout must already be measured, or its height counts as 0.
		int yHight = coordinates[1] + top_layout.getMeasuredHeight();
		View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.uyi_rankingpopwindow, null);
		setRankingView(rankingView);
		// The size is fixed when the popup is first created; later calls on the same instance keep
		// the first width and height, whatever the type.
		if (mPopupWindow == null) {
			if(PULLDOWN_KEY_AGBASEINFO_MEMBER.equals(mType)){
				//普通成员只有一个“退出军团”按钮所以设置比较小
				mPopupWindow = new PopupWindow(rankingView,DipUtils.dip2px(mActivity, 100),DipUtils.dip2px(mActivity, 45));
			}else{
				//其它权限显示两个按钮
				mPopupWindow = new PopupWindow(rankingView,DipUtils.dip2px(mActivity, 100),DipUtils.dip2px(mActivity, 90));
			}
		}
		// Focusable and outside-touchable, with a background drawable set, so a tap outside or the
		// back key closes the popup.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(this);
		// TOP|RIGHT gravity with an x of 0 pins the popup to the right edge at the computed
		// height.
		mPopupWindow.showAtLocation(rankingView,Gravity.TOP | Gravity.RIGHT, 0, yHight);
	}

	/**
	 * 装载排名popwindow的子view
	 * 
	 * @param view
	 */
	private void setRankingView(View view) {
		LinearLayout thisstatus_layout = (LinearLayout) view.findViewById(R.id.thisstatus_layout);
		final TextView thisstatus_textview = (TextView) view.findViewById(R.id.thisstatus_textview);
		LinearLayout laststatus_layout = (LinearLayout) view.findViewById(R.id.laststatus_layout);
		final TextView laststatus_textview = (TextView) view.findViewById(R.id.laststatus_textview);
		//聊天更多
		if(PULLDOWN_KEY_CHAT.equals(mType)){
			thisstatus_textview.setText(mActivity.getResources().getString(R.string.message_res_friendinfo));
			laststatus_textview.setText(mActivity.getResources().getString(R.string.message_res_addblacklist));
		}else if(PULLDOWN_KEY_AGBASEINFO_OFFICEREST.equals(mType)){
			//军长or副军长
			thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_modifymaterial));
			laststatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_agdissolution));
		}else if(PULLDOWN_KEY_AGBASEINFO_MEMBER.equals(mType)){
			//普通成员
			thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_exitarmygroup));
			// Members get a single row, which matches the 45dp height chosen in showPopupWindow.
			laststatus_layout.setVisibility(View.GONE);
			view.findViewById(R.id.overflow_imageview).setVisibility(View.GONE);
		}
		thisstatus_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first row reports code 2 and the second row reports code 1, each with its
				// shown text; the callback runs before the popup closes, because the dismiss is
				// only queued to the handler.
				mCallback.pullDownTypeCallback(thisstatus_textview.getText().toString(),2);
				mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
			}
		});
		laststatus_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCallback.pullDownTypeCallback(laststatus_textview.getText().toString(),1);
				mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
			}
		});
	}

	@Override
	public void onDismiss() {

	}
}
