package com.pritero.showvideo.callback;

/**
 * 三方登陆成功回调接口，与 ThirdPartyLoginCallback 是同一接口：方法 thirdPartyLogin 在那里。
 */
public interface ThirdPartyLoginCallBack extends ThirdPartyLoginCallback {
}
