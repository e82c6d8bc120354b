/*
 * Persists one WeChat token per app id in a single private preferences file. Every key is prefixed
 * with the app id, so app id abc stores its access token under abc_access_token and tokens of
 * different app ids never overwrite each other. saveToken and clearToken write with apply, which
 * updates the in-memory values at once and writes to disk later, so a getTokenInfo call right
 * afterwards already sees the change.
 */
package com.ixvotec.sharebase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the WeChat token of each app id in SharedPreferences.
 */
public class TokenStore {
    private static final String PREF_NAME = "wechat_token";
    private static final String KEY_OPEN_ID = "_openid";
    private static final String KEY_ACCESS_TOKEN = "_access_token";
    private static final String KEY_END_TIME = "_end_time";
    private static final String KEY_REFRESH_END_TIME = "_refresh_end_time";

    private static final TokenStore INSTANCE = new TokenStore();

    public static TokenStore getInstance() {
        return INSTANCE;
    }

    public static class WechatToken {
        public String openId;
        public String accessToken;
        /** Expiry of the access token, epoch milliseconds. */
        public long endTime;
        /** Expiry of the refresh token, epoch milliseconds. */
        public long refreshTokenEndTime;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(Context context, String appId, WechatToken token) {
        getPrefs(context).edit()
                .putString(appId + KEY_OPEN_ID, token.openId)
                .putString(appId + KEY_ACCESS_TOKEN, token.accessToken)
                .putLong(appId + KEY_END_TIME, token.endTime)
                .putLong(appId + KEY_REFRESH_END_TIME, token.refreshTokenEndTime)
                .apply();
    }

    /**
     * The stored token of the app id, or null when there is none.
     */
    public WechatToken getTokenInfo(Context context, String appId) {
        SharedPreferences prefs = getPrefs(context);
        String accessToken = prefs.getString(appId + KEY_ACCESS_TOKEN, null);
        // The access token marks that a token exists: without it nothing is returned, even if the
        // other keys are present. Saving a token whose accessToken is null removes that key, so
        // the token reads back as null.
        if (accessToken == null) {
            return null;
        }
        WechatToken token = new WechatToken();
        token.openId = prefs.getString(appId + KEY_OPEN_ID, null);
        token.accessToken = accessToken;
        // Missing expiry keys read as 0.
        token.endTime = prefs.getLong(appId + KEY_END_TIME, 0);
        token.refreshTokenEndTime = prefs.getLong(appId + KEY_REFRESH_END_TIME, 0);
        return token;
    }

    public void clearToken(Context context, String appId) {
        getPrefs(context).edit()
                .remove(appId + KEY_OPEN_ID)
                .remove(appId + KEY_ACCESS_TOKEN)
                .remove(appId + KEY_END_TIME)
                .remove(appId + KEY_REFRESH_END_TIME)
                .apply();
    }
}
