/*
 * Process-wide holder that wires WeChat sign-in together. The app installs an auth module with
 * setAuthWechat, and the module records the live session with setWechatLogin. Every result the
 * module reports through onWechatAuthResult goes to all callbacks added with
 * addWechatAuthCallback, in the order they were added. Nothing here removes a callback, so adding
 * the same one twice makes it receive each result twice.
 */
package com.ixvotec.sharebase;

import com.ixvotec.sharebase.auth.WechatAuthApi;
import com.ixvotec.sharebase.auth.WechatAuthCallback;
import com.ixvotec.sharebase.auth.WechatLoginSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the WeChat auth module, the live WeChat session and the callbacks that get auth results.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    /**
     * Copy-on-write so dispatch iterates a snapshot: a callback added while results are being
     * delivered causes no ConcurrentModificationException and only sees later results.
     */
    private final List<WechatAuthCallback> wechatAuthCallbacks = new CopyOnWriteArrayList<WechatAuthCallback>();
    private WechatAuthApi authWechat;
    private WechatLoginSession wechatLogin;
    private RefreshableAccountApi wechatLoginImpl;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void addWechatAuthCallback(WechatAuthCallback callback) {
        wechatAuthCallbacks.add(callback);
    }

    /**
     * The auth module reports each auth result here; every registered callback gets it.
     */
    public void onWechatAuthResult(int result) {
        for (WechatAuthCallback callback : wechatAuthCallbacks) {
            callback.onLoginResult(result);
        }
    }

    public void setWechatLoginImpl(RefreshableAccountApi loginImpl) {
        wechatLoginImpl = loginImpl;
    }

    public void setAuthWechat(WechatAuthApi auth) {
        authWechat = auth;
    }

    public WechatAuthApi getAuthWechat() {
        return authWechat;
    }

    /**
     * Set by the auth module when a login starts, null again when it ends.
     */
    public void setWechatLogin(WechatLoginSession session) {
        wechatLogin = session;
    }

    public WechatLoginSession getWechatLogin() {
        return wechatLogin;
    }
}
