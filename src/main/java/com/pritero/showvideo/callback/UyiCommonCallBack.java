package com.pritero.showvideo.callback;

/**
 * 通用回调接口
 */
public interface UyiCommonCallBack {
	/**
	 * @param isSuccess 是否成功
	 * @param successDes 成功描述，或调用方约定的类型码(如主界面的"1"、"2"、"3")
	 * @param failReason 失败原因
	 */
	void commonCallback(boolean isSuccess, String successDes, String failReason);
}
