/*
 * Reports a finished third-party login with its type, open id and user info.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.QQUserInfoRs;

/**
 * 三方登陆成功回调接口
 *
 */
public interface ThirdPartyLoginCallback
{
    void thirdPartyLogin(String mThirdType, String openId, QQUserInfoRs mQQUserInfoRs);
}
