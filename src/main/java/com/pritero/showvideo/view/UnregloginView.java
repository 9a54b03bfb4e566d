/*
 * Builds the bar shown to users who are not registered or logged in, with a register button and a
 * login button. Call getUnregloginView first: it inflates the layout and attaches this object as
 * the click listener. Each button opens its own activity for a result under the same request code,
 * so the hosting activity handles both returns together.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huabo.video.activity.R;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.RegActivity;

/**
 * 
 * <P>
 * About : 未注册未登录析Bar
 * <P>
 */

public class UnregloginView implements View.OnClickListener {

	private static final String TAG = "UnregloginView";
	private static UnregloginView instance;
	private Activity mActivity;

	private LinearLayout unreglogin = null;
	private Button user_reg = null;
	private Button user_login = null;
	private View mUnregbar = null;

	/**
	 * Request code used for both the register and login screens. It is not final, so other code
	 * can change it.
	 */
	public static int KEY_UNREGLOGIN_BACK = 10003;
	public static final int KEY_SENDBROADCAST_INTENT = 10005;

	public static final int KEY_SENDREDENVELOPES = 10006;

	/** 外部的容器 **/
	private RelativeLayout unregbar_relativelayout;

	public UnregloginView(Activity atc) {
		mActivity = atc;
	}

	/**
	 * Unlike a singleton, this returns a new instance on every call, so each caller gets its own
	 * view and listener.
	 */
	public static UnregloginView getInstance(Activity atc) {
		return new UnregloginView(atc);
	}

	/**
	 * Inflates a new view on each call and rebinds the fields, so the fields always point at the
	 * most recently returned bar.
	 */
	public View getUnregloginView() {
		mUnregbar = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.unregbar, null);

		/** 初始化UI BEGIN **/
		unregbar_relativelayout = (RelativeLayout) mUnregbar
				.findViewById(R.id.unregbar_relativelayout);
		unreglogin = (LinearLayout) mUnregbar.findViewById(R.id.unreglogin);
		// Returning true consumes every touch that reaches the bar's container, so touches on the
		// bar do not pass to the views behind it. The buttons still get their own clicks first.
		unreglogin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		user_reg = (Button) mUnregbar.findViewById(R.id.user_reg);
		user_reg.setOnClickListener(this);
		user_login = (Button) mUnregbar.findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		/** 初始化UI ENd **/
		return mUnregbar;
	}

	@Override
	public void onClick(View mVew) {
		// Both cases clear ChatroomActivity.isPressEnter before leaving; ids other than the two
		// buttons do nothing.
		switch (mVew.getId()) {
		case R.id.user_reg:
			ChatroomActivity.isPressEnter = false;
			Intent mregintent = new Intent(
					mActivity.getApplicationContext(), RegActivity.class);
			// Started for a result, so the activity receives request code KEY_UNREGLOGIN_BACK when
			// registration ends.
			mActivity.startActivityForResult(mregintent, KEY_UNREGLOGIN_BACK);
			break;
		case R.id.user_login:
			ChatroomActivity.isPressEnter = false;
			Intent mloginintent = new Intent(
					mActivity.getApplicationContext(), LoginActivity.class);
			mActivity.startActivityForResult(mloginintent, KEY_UNREGLOGIN_BACK);
			break;
		default:
			break;
		}
	}

}
