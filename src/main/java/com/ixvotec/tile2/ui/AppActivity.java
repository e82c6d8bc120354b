/*
 * Main activity: keeps a weak static reference to itself for code that has no context, and passes
 * its lifecycle on to the payment and ad modules.
 */
package com.ixvotec.tile2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixvotec.ad.InterstitialAds;
import com.ixvotec.ad.VideoAds;
import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.wechat.WechatLogin;

import java.lang.ref.WeakReference;

public class AppActivity extends Activity {
    /**
     * Weak so the static field does not keep a destroyed activity in memory; it reads as null once
     * the activity is collected.
     */
    private static WeakReference<Activity> sActivityRef;

    public static Activity getActivityRef() {
        return sActivityRef == null ? null : sActivityRef.get();
    }

    public static Context getContext() {
        Activity activity = getActivityRef();
        // Falls back to the application context when no activity was created yet or it was
        // collected.
        return activity != null ? activity : GameApp.mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivityRef = new WeakReference<Activity>(this);
        PayAgentHolder.createInstance().getThirdPartyPay().onCreate(this);
        VideoAds.getInstance().onCreate(this);
        InterstitialAds.getInstance().onCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WechatLogin.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        PayAgentHolder.createInstance().getThirdPartyPay().onDestroy(this);
        super.onDestroy();
    }
}
