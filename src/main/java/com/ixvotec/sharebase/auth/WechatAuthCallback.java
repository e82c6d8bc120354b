/*
 * Type that ShareManager.onWechatAuthResult delivers each auth result to.
 */
package com.ixvotec.sharebase.auth;

/**
 * Receives the result of a WeChat auth; 0 is success.
 */
public interface WechatAuthCallback {
    void onLoginResult(int result);
}
