package com.pritero.showvideo.callback;

/**
 * 下拉框选项回调接口，与 PullDownTypeCallback 是同一接口：方法 pullDownTypeCallback(String, int) 在那里。
 */
public interface PullDownTypeCallBack extends PullDownTypeCallback {
}
