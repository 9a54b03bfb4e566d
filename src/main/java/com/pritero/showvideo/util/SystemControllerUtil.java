/*
 * Opens and hides the soft keyboard and, while registered, shows a toast when a connectivity
 * change leaves no network. The receiver lives only in the instance that registered it, and
 * getInstance returns a new instance each time. Unregistering must therefore use the same object
 * that called registBroadcastReceiver.
 */
package com.pritero.showvideo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;

/**
 * 系统控制：软键盘的打开与关闭，网络断开提示
 */
public class SystemControllerUtil {
	private Context mContext;
	/**
	 * Set by registBroadcastReceiver and cleared on unregister; it is what
	 * unregistBroadcastReceiver removes.
	 */
	private BroadcastReceiver mNetworkReceiver;

	private SystemControllerUtil(Context context) {
		mContext = context;
	}

	public static SystemControllerUtil getInstance(Context context) {
		return new SystemControllerUtil(context);
	}

	/**
	 * 打开软键盘
	 * @param view 所在窗口的任一控件
	 */
	public void startKeybroad(View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's state, so calling it while the keyboard is
		// showing can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 关闭软键盘
	 * @param view 所在窗口的任一控件
	 */
	public void shutdownKeybroad(View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token ties the hide request to the window of the given view, which must be attached.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 注册网络变化广播：网络断开时提示
	 */
	public void registBroadcastReceiver() {
		// Each call creates a new receiver and replaces the field, so only the latest one can be
		// unregistered.
		mNetworkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!CommonData.getInstance().isNetwork(context)) {
					MyDialog.getInstance().getToast(context, context.getString(R.string.error_network));
				}
			}
		};
		// CONNECTIVITY_ACTION is sticky, so the receiver runs soon after registering and may toast
		// at once when offline.
		mContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 注销网络变化广播
	 */
	public void unregistBroadcastReceiver() {
		if (mNetworkReceiver != null) {
			mContext.unregisterReceiver(mNetworkReceiver);
			// Clearing the field makes a second unregister call do nothing instead of failing.
			mNetworkReceiver = null;
		}
	}
}
