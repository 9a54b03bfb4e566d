/*
 * Reads device details for the app: the telephony ids, the manufacturer, model and release joined
 * into one string, and screen and status bar sizes in pixels.
 */
package com.pritero.showvideo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机信息：IMEI、IMSI、机型、屏幕尺寸
 */
public class PhoneInformationUtil {
	private Context mContext;

	public PhoneInformationUtil(Context context) {
		mContext = context;
	}

	/**
	 * Returns a new object on each call; instances share no state.
	 */
	public static PhoneInformationUtil getInstance(Context context) {
		return new PhoneInformationUtil(context);
	}

	/**
	 * @return IMEI，读不到时为""
	 */
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone permission this throws SecurityException, which is caught and
			// gives "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * @return IMSI，读不到时为""
	 */
	public String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Same rules as getIMEI: null or a denied permission gives "".
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * @return 手机制造商##型号##系统版本
	 */
	public String getPhoneBaseInfo() {
		// ConstantUtil.KEY_SPLIT_PHONEIFNO is placed between each pair of the three values.
		return Build.MANUFACTURER + ConstantUtil.KEY_SPLIT_PHONEIFNO + Build.MODEL
				+ ConstantUtil.KEY_SPLIT_PHONEIFNO + Build.VERSION.RELEASE;
	}

	/** 屏幕宽(像素) */
	public int getScreenW() {
		// Taken from the resources' display metrics, which need no Activity.
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高(像素) */
	public int getScreenH() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	/** 界面所在屏幕的宽(像素) */
	public int getScreenW(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		// Uses the default display of the activity's window manager, so an Activity is required.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/** 界面所在屏幕的高(像素) */
	public static int getScreenH(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	/** 状态栏高(像素) */
	public int getStatusBarHeight() {
		// getIdentifier returns 0 when the dimen is not found, which makes the method return 0.
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? mContext.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
