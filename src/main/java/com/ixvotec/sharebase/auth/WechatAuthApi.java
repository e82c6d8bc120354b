/*
 * Contract for WeChat sign-in, token refresh and user-info lookup; GameApp installs a WechatApp as
 * the implementation.
 */
package com.ixvotec.sharebase.auth;

import android.app.Activity;
import android.content.Context;

/**
 * WeChat sign-in; results go to the callbacks registered with ShareManager.
 */
public interface WechatAuthApi {
    void auth(Activity activity, String appId, String secret);

    void refreshToken(Context context, String appId, String secret);

    void requestUserInfo(Context context, UserInfoCallback callback);
}
