/*
 * Adapts the shared Wechat auth API to the app's login, token-refresh and profile interfaces. On
 * creation the singleton registers itself with ShareManager, so authorization results come back
 * through onLoginResult. That method either completes a pending refreshToken or forwards the
 * result to native code, and on 0 it stores platform 1001 in preferences. Login state, logout and
 * token validity are read from that preference and from the TokenStore entry keyed by this
 * package's app id.
 */
package com.ixvotec.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.ixvotec.LoginSupport;
import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.sharebase.AppIds;
import com.ixvotec.sharebase.RefreshableAccountApi;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.sharebase.auth.WechatAuthApi;
import com.ixvotec.sharebase.auth.WechatAuthCallback;
import com.ixvotec.sharebase.auth.WechatLoginSession;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.view.LoadingDialogs;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.PreferenceUtil;
import com.ixvotec.util.LogUtil;

import java.util.HashMap;

public class WechatLogin implements LoginSupport.LoginPlatform, WechatAuthCallback, RefreshableAccountApi  {
    private static final String TAG = "WechatLogin";

    private RefreshTokenListener refreshCallback=null;

    private Dialog loadingDialog=null;

    /**
     * Registration happens once, when InstanceHolder is first initialized, so callbacks arrive
     * only after getInstance has been called.
     */
    private WechatLogin() {
        ShareManager.getInstance().addWechatAuthCallback(this);
        ShareManager.getInstance().setWechatLoginImpl(this);
    }

    public static WechatLogin getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * Holder class so the instance is created on the first getInstance; JVM class initialization
     * makes that creation happen once.
     */
    static final class InstanceHolder {
        static final WechatLogin INSTANCE = new WechatLogin();
    }

    @Override
    public void loginIn(Activity activity) {
        // Without the Wechat app installed, the user only sees a toast, posted to the UI thread
        // because callers may be on another thread.
        if (!PackageUtil.isHasPackage(activity, EPlatform.WeChat.getPkgName())) {
            final Activity act = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(act, act.getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            String appPackage = activity.getPackageName();
            String appId = AppIds.getAppId(appPackage);
            String appSecret = AppIds.getAppSecret(appPackage);
            WechatAuthApi authWechat = ShareManager.getInstance().getAuthWechat();
            // With no auth API registered, nothing is requested and no result is produced here.
            if (null != authWechat) {
                authWechat.auth(activity, appId, appSecret);
            }
        }

    }

    @Override
    public void loginOut() {
        // With an active session, logout goes through it; otherwise the stored token for this app
        // id is cleared directly.
        WechatLoginSession wechatLogin = ShareManager.getInstance().getWechatLogin();
        if (null == wechatLogin) {
            String packageName = GameApp.mContext.getPackageName();
            String appId = AppIds.getAppId(packageName);
            TokenStore.getInstance().clearToken(GameApp.mContext, appId);
        } else {
            wechatLogin.logout();
        }
        PreferenceUtil.setInt("key_login_platform", 0);

        // Drops any pending refresh so a later login result goes to the native callback.
        refreshCallback=null;
    }

    @Override
    public boolean isLogin() {
        ShareHelper.getInstance().isSupportWechat();
        // Login state comes only from the stored platform key: 1001 after a successful result, 0
        // after loginOut or by default.
        int platform = PreferenceUtil.getInt("key_login_platform", 0);
        if (platform == 1001) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getToken() {
        String accessToken = null;
        // Prefers the live session's token and falls back to the stored one; returns null when
        // neither exists.
        WechatLoginSession wechatLogin = ShareManager.getInstance().getWechatLogin();
        if (null != wechatLogin) {
            accessToken = wechatLogin.getToken();
        } else {
            String packageName = GameApp.mContext.getPackageName();
            String appId = AppIds.getAppId(packageName);
            TokenStore.WechatToken wechatToken = TokenStore.getInstance().getTokenInfo(GameApp.mContext, appId);
            if (null != wechatToken) {
                accessToken = wechatToken.accessToken;
            }
        }
        return accessToken;
    }

    @Override
    public String getUserPictureById(String userId) {
        return null;
    }

    @Override
    public void callAppAuth() {
        final Activity currentActivity = AppActivity.getActivityRef();
        if (null != currentActivity) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored in a field so onPause can dismiss it; a second call replaces the
                    // reference, and only the newest dialog is dismissed there.
                    loadingDialog = LoadingDialogs.createLoadingDialog(currentActivity);
                    loadingDialog.show();
                }
            });
        }
    }

    @Override
    public void onLoginResult(int result) {
        // A pending refresh takes the result instead of the native login callback; the listener is
        // cleared first, so later results go to the native login callback again.
        if(refreshCallback!=null){
            RefreshTokenListener listener = refreshCallback;
            refreshCallback = null;
            listener.onRefreshTokenResult(result);
        }else{
            NativeUtil.loginCallbackOnGLThread(1001, result, null);
        }

        // Only result 0 records the platform, so a failed refresh or login leaves the previous
        // platform value unchanged.
        if (result == 0) {
            PreferenceUtil.setInt("key_login_platform", 1001);
        }
    }

    @Override
    public HashMap<String, String> getWechatLoginedInfo() {
        // Returns null rather than an empty map when no token is stored.
        HashMap<String, String> loginInfo = null;
        String packageName = AppActivity.getContext().getPackageName();
        String appId = AppIds.getAppId(packageName);
        TokenStore tokenStore = TokenStore.getInstance();
        TokenStore.WechatToken wechatToken = tokenStore.getTokenInfo(AppActivity.getContext(), appId);
        if (null != wechatToken) {
            loginInfo = new HashMap<String, String>();
            loginInfo.put("openid", wechatToken.openId);
            loginInfo.put("accesstoken", wechatToken.accessToken);
        }
        return loginInfo;
    }

    public void justRefreshAccesstoken() {
        WechatAuthApi wechatAuth = ShareManager.getInstance().getAuthWechat();
        // Refreshes with the app context rather than an activity and sets no listener; nothing
        // happens without a registered auth API.
        if (null != wechatAuth) {
            String packageName = GameApp.mContext.getPackageName();
            String appId =AppIds.getAppId(packageName);
            String appSecret = AppIds.getAppSecret(packageName);

            wechatAuth.refreshToken(GameApp.mContext, appId, appSecret);
        }
    }

    @Override
    public boolean isAccessTokenValid() {
        String packageName = GameApp.mContext.getPackageName();
        String appId = AppIds.getAppId(packageName);
        TokenStore.WechatToken wechatToken = TokenStore.getInstance().getTokenInfo(GameApp.mContext, appId);
        if (wechatToken == null) {
            return false;
        }
        // Valid only while the stored end time is later than the current wall-clock time in
        // milliseconds; an equal value counts as expired.
        return wechatToken.endTime > System.currentTimeMillis();
    }

    @Override
    public boolean isRefreshTokenValid() {
        String packageName = GameApp.mContext.getPackageName();
        String appId = AppIds.getAppId(packageName);
        TokenStore.WechatToken wechatToken = TokenStore.getInstance().getTokenInfo(GameApp.mContext, appId);
        if (wechatToken == null) {
            return false;
        }
        // Same test, against the refresh token's own end time.
        return wechatToken.refreshTokenEndTime > System.currentTimeMillis();
    }

    public void onPause() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Refresh runs as a full login: the listener is parked, and onLoginResult hands it the next
     * result. With no current activity nothing starts and the listener is not stored.
     */
    @Override
    public void refreshToken(RefreshableAccountApi.RefreshTokenListener listener) {
        final Activity currentActivity = AppActivity.getActivityRef();
        if (null != currentActivity) {
            refreshCallback=listener;
            loginIn(currentActivity);
        }
    }

    @Override
    public void reqMeFriends() {}

    @Override
    public void reqInviteAbleFriends() {}

    @Override
    public void reqMeInfo() {
        WechatAuthApi authWechat = ShareManager.getInstance().getAuthWechat();
        if(authWechat != null){
            authWechat.requestUserInfo(GameApp.mContext, new UserInfoCallback() {
                @Override
                public void onResp(boolean isSuccess, String userInfo) {
                    // Success forwards the user info to native code under platform 1001; failure
                    // is only logged.
                    if (isSuccess) {
                        NativeUtil.reqMeInfoCallbackOnGLThread(1001, userInfo, false);
                    } else {
                        LogUtil.error(TAG, "request wechat userInfo fail:" + userInfo);
                    }
                }
            });
        }
    }

}
