// Stand-in for the WeChat app and its sign-in service: issues openids and tokens with end times, kept in TokenStore.
package com.ixvotec.sharebase.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.sharebase.AppIds;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.TokenStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class WechatApp implements WechatAuthApi, WechatLoginSession {
    /** The result WeChat gives for a refused auth. */
    public static final int ERR_AUTH_DENIED = -4;

    private static final long ACCESS_TOKEN_LIFE = 2 * 60 * 60 * 1000L;
    private static final long REFRESH_TOKEN_LIFE = 30 * 24 * 60 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;

    /**
     * The user confirms in the WeChat app; the result comes back on the main thread.
     */
    @Override
    public void auth(Activity activity, final String appId, String secret) {
        // Nothing waits for the user here: tokens are made at once and success is posted, and only
        // an empty app id or secret is refused, whereas real WeChat sign-in answers only after the
        // user confirms in the WeChat app.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
            report(ERR_AUTH_DENIED);
            return;
        }
        this.context = activity.getApplicationContext();
        this.appId = appId;
        long now = System.currentTimeMillis();
        TokenStore.WechatToken token = new TokenStore.WechatToken();
        token.openId = "o" + newId();
        token.accessToken = newId();
        token.endTime = now + ACCESS_TOKEN_LIFE;
        token.refreshTokenEndTime = now + REFRESH_TOKEN_LIFE;
        TokenStore.getInstance().saveToken(context, appId, token);
        ShareManager.getInstance().setWechatLogin(this);
        report(0);
    }

    @Override
    public void refreshToken(Context context, String appId, String secret) {
        TokenStore.WechatToken token = TokenStore.getInstance().getTokenInfo(context, appId);
        if (token == null || token.refreshTokenEndTime <= System.currentTimeMillis()) {
            return;
        }
        token.accessToken = newId();
        token.endTime = System.currentTimeMillis() + ACCESS_TOKEN_LIFE;
        TokenStore.getInstance().saveToken(context, appId, token);
    }

    @Override
    public void requestUserInfo(Context context, UserInfoCallback callback) {
        String id = AppIds.getAppId(context.getPackageName());
        TokenStore.WechatToken token = TokenStore.getInstance().getTokenInfo(context, id);
        if (token == null) {
            callback.onResp(false, "not logged in");
            return;
        }
        try {
            callback.onResp(true, new JSONObject().put("openid", token.openId).toString());
        } catch (JSONException e) {
            callback.onResp(false, e.getMessage());
        }
    }

    @Override
    public void logout() {
        if (context != null) {
            TokenStore.getInstance().clearToken(context, appId);
        }
        ShareManager.getInstance().setWechatLogin(null);
    }

    @Override
    public String getToken() {
        TokenStore.WechatToken token = context == null ? null : TokenStore.getInstance().getTokenInfo(context, appId);
        return token == null ? null : token.accessToken;
    }

    private void report(final int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().onWechatAuthResult(result);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
