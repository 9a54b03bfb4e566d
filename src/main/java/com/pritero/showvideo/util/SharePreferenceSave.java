/*
 * Stores all settings as strings in one private SharedPreferences file. Integers are saved as text
 * and parsed back, so both getters can read the same key. Each getInstance call opens the same
 * named file through the application context.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存程序的设置(SharedPreferences)，所有值按字符串保存
 */
public class SharePreferenceSave {
	private static final String PREFERENCE_NAME = "showvideo_setting";

	private SharedPreferences mPreferences;

	public SharePreferenceSave(Context context) {
		// The application context keeps no Activity alive, and the same file name makes every
		// instance see the same values.
		mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static SharePreferenceSave getInstance(Context context) {
		return new SharePreferenceSave(context);
	}

	/**
	 * 保存一个值
	 */
	public void saveOnlyParameters(String key, String value) {
		// commit writes synchronously, so the value is on disk when the method returns.
		mPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 保存一个整数值(按字符串保存，getParameterSharePreference也能读出)
	 */
	public void saveOnlyIntegerParameters(String key, int value) {
		// 5 is stored as "5", so getParameterSharePreference returns "5" for this key.
		saveOnlyParameters(key, String.valueOf(value));
	}

	/**
	 * @return 保存的值，没有时为null
	 */
	public String getParameterSharePreference(String key) {
		return mPreferences.getString(key, null);
	}

	/**
	 * 读出按字符串保存的整数值
	 * @return 保存的整数，没有或不是整数时为0
	 */
	public int getIntegerSharePreference(String key) {
		try {
			// A missing key reads as "0" and gives 0; text such as "abc" fails to parse and also
			// gives 0.
			return Integer.parseInt(mPreferences.getString(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 是否已保存该键
	 */
	public boolean isExistKeyValue(String key) {
		// True for any stored key, whatever its value.
		return mPreferences.contains(key);
	}
}
