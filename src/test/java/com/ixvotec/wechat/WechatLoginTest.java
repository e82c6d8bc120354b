/*
 * Tests the WechatLogin singleton inside a started AppActivity, watching both its own state and
 * the lines it leaves in GameEngine.getCalls(). WeChat counts as installed only once
 * installWechat() adds a package named com.tencent.mm. Login results are posted to the main
 * looper, so tests idle it before asserting. A successful login is checked against the token
 * TokenStore holds under the app id for the package, and loginOut() must clear all of it.
 */
package com.ixvotec.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixvotec.sharebase.AppIds;
import com.ixvotec.sharebase.RefreshableAccountApi;
import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    /**
     * The same instance serves every test, hence the reset in setUp().
     */
    private final WechatLogin login = WechatLogin.getInstance();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // The singleton outlives tests: end any earlier session and pending refresh.
        login.loginOut();
        GameEngine.getCalls().clear();
    }

    private void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // A bare PackageInfo with just the name is enough for the package manager to list
        // com.tencent.mm.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginInWithWechatLogsInUntilLoginOut() {
        installWechat();
        login.loginIn(activity);
        idle();

        // Success reaches the engine as loginCallback with 1001, result 0 and null.
        assertTrue(GameEngine.getCalls().contains("loginCallback 1001 0 null"));
        assertTrue(login.isLogin());
        TokenStore.WechatToken token = TokenStore.getInstance()
                .getTokenInfo(activity, AppIds.getAppId(activity.getPackageName()));
        assertEquals(token.accessToken, login.getToken());
        Map<String, String> info = login.getWechatLoginedInfo();
        assertEquals(token.openId, info.get("openid"));
        assertEquals(token.accessToken, info.get("accesstoken"));
        assertTrue(login.isAccessTokenValid());
        assertTrue(login.isRefreshTokenValid());

        login.reqMeInfo();
        // No idle before this check, so the openid JSON reaches the engine before reqMeInfo
        // returns.
        assertTrue(GameEngine.getCalls().contains(
                "reqMeInfoCallback 1001 {\"openid\":\"" + token.openId + "\"}"));

        login.loginOut();
        assertFalse(login.isLogin());
        assertNull(login.getToken());
        assertNull(login.getWechatLoginedInfo());
        assertFalse(login.isRefreshTokenValid());
    }

    @Test
    public void refreshTokenGivesResultToListenerNotEngine() {
        installWechat();
        final List<Integer> results = new ArrayList<Integer>();
        login.refreshToken(new RefreshableAccountApi.RefreshTokenListener() {
            @Override
            public void onRefreshTokenResult(int result) {
                results.add(result);
            }
        });
        idle();

        // The listener gets result 0 exactly once, and the refresh also leaves the user logged in.
        assertEquals(Collections.singletonList(0), results);
        assertTrue(login.isLogin());
        // A refresh result goes only to the listener: no loginCallback line of any kind reaches
        // the engine.
        assertFalse(GameEngine.getCalls().toString().contains("loginCallback"));

        // a later login after the refresh reaches the engine again
        login.loginIn(activity);
        idle();
        // The later plain login does not call the refresh listener again.
        assertEquals(1, results.size());
        assertTrue(GameEngine.getCalls().contains("loginCallback 1001 0 null"));
        // Logged out here as well, so this test leaves no session behind.
        login.loginOut();
    }

    @Test
    public void withoutWechatOnlyToasts() {
        // No installWechat() here, so loginIn may only toast app_not_found, with no session and no
        // engine line.
        login.loginIn(activity);
        idle();

        assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isLogin());
        assertFalse(GameEngine.getCalls().toString().contains("loginCallback"));
    }

    @Test
    public void callAppAuthShowsLoadingUntilPause() {
        // Runs without installing WeChat; after an idle the latest dialog is the loading one and
        // is showing.
        login.callAppAuth();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Pausing the activity is what dismisses the loading dialog.
        controller.pause();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedLoginReachesEngineWithoutLogin() {
        // A non-zero result passed straight in reaches the engine as it is, with no idle needed,
        // and starts no session.
        login.onLoginResult(2);

        assertTrue(GameEngine.getCalls().contains("loginCallback 1001 2 null"));
        assertFalse(login.isLogin());
    }
}
