package com.pritero.showvideo.callback;

/**
 * 神州付充值卡选择回调接口，与 ShenZhouFuPayCallBack 是同一接口。
 */
public interface ShenZhouFuPayCallback extends ShenZhouFuPayCallBack {
}
