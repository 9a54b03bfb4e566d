package com.pritero.showvideo.callback;

/**
 * 神州付充值卡选择回调接口
 */
public interface ShenZhouFuPayCallBack {
	/**
	 * @param position 选中项的位置
	 * @param info 选中项显示的文字
	 */
	void shenZhouFuPayCallback(int position, String info);
}
