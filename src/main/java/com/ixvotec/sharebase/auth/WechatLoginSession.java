/*
 * A login in progress, which can be ended or asked for its token.
 */
package com.ixvotec.sharebase.auth;

/**
 * A live WeChat login.
 */
public interface WechatLoginSession {
    void logout();

    String getToken();
}
