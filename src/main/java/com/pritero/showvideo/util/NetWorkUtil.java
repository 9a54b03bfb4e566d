/*
 * Reports whether a network is connected, using the isNetwork check of CommonData.
 */
package com.pritero.showvideo.util;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtil {
	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		return CommonData.getInstance().isNetwork(context);
	}
}
