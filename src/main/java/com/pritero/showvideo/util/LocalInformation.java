/*
 * Reads two identifiers for this install: the channel name from the manifest meta-data, and a
 * device id that prefers the system ANDROID_ID. When ANDROID_ID is empty, a random id is generated
 * once and stored through SharePreferenceSave.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 本机信息：渠道号与设备号
 */
public class LocalInformation {
	private static final String KEY_UDID = "udid";

	/**
	 * 渠道号，取自清单中的 meta-data UMENG_CHANNEL
	 * @return 渠道号，没有时为""
	 */
	public static String getChannelId(Context context) {
		try {
			// Without GET_META_DATA the returned info carries no metaData bundle.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get(ConstantUtil.UMENG_CHANNEL);
				if (channel != null) {
					// toString makes a numeric meta-data value come back as text, so 100 becomes
					// "100".
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 设备号：系统的ANDROID_ID；没有时生成一个，保存后一直使用
	 */
	public static String getUdid(Context context) {
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(udid)) {
			SharePreferenceSave save = SharePreferenceSave.getInstance(context);
			udid = save.getParameterSharePreference(KEY_UDID);
			if (TextUtils.isEmpty(udid)) {
				// A random UUID without dashes is 32 hex characters; it is stored so later calls
				// return the same id while the setting is kept.
				udid = UUID.randomUUID().toString().replace("-", "");
				save.saveOnlyParameters(KEY_UDID, udid);
			}
		}
		return udid;
	}
}
