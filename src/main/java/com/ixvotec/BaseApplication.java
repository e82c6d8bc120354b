/*
 * Starts the ad union SDK when the application is created and records the outcome in a static flag
 * that other code can read.
 */
package com.ixvotec;

import android.app.Application;

import com.ixvotec.ad.AdConfig;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;

public class BaseApplication extends Application {
    // 广告SDK是否初始化成功
    public static boolean isinitSucess = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until one of these callbacks runs, the flag keeps its initial false, so a reader cannot
        // tell a pending init from a failed one.
        AdUnionSDK.init(this, AdConfig.APP_ID, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                isinitSucess = true;
                AdConfig.showLog("init", "onSucceed");
            }

            @Override
            public void onFailed(String msg) {
                isinitSucess = false;
                AdConfig.showLog("init", "onFailed " + msg);
            }
        });
    }
}
