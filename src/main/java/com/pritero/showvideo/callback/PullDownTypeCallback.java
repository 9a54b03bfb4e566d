package com.pritero.showvideo.callback;

/**
 * 下拉框选项回调接口
 *
 */
public interface PullDownTypeCallback {
	/**
	 * 
	 * @param title 选中标题
	 * @param position 对应position;如果是2，代表第一个
	 */
	void pullDownTypeCallback(String title,int position);
}
