/*
 * Returns the WeChat app id and secret. Both getters ignore the package name and give the same
 * constants for every package.
 */
package com.ixvotec.sharebase;

/**
 * WeChat open platform keys of the app.
 */
public class AppIds {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static String getAppId(String packageName) {
        return WECHAT_APP_ID;
    }

    public static String getAppSecret(String packageName) {
        return WECHAT_APP_SECRET;
    }
}
