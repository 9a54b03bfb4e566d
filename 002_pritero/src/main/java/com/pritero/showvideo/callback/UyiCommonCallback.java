package com.pritero.showvideo.callback;

/**
 * 通用回调接口，与 UyiCommonCallBack 是同一接口。
 */
public interface UyiCommonCallback extends UyiCommonCallBack {
}
