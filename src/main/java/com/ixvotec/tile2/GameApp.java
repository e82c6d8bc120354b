/*
 * Application start-up: records the context, forwards GDPR report rows to the engine in real time,
 * and installs the WeChat auth module.
 */
package com.ixvotec.tile2;

import android.content.Context;

import com.ixvotec.BaseApplication;
import com.ixvotec.policy.gdpr.GdprHelper;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.auth.WechatApp;
import com.ixvotec.util.NativeUtil;

public class GameApp extends BaseApplication {
    public static Context mContext;

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so code run by the base class can already read it.
        mContext = this;
        super.onCreate();
        GdprHelper.mReport = new GdprHelper.IReport() {
            @Override
            public void doReport(String table, String data) {
                NativeUtil.reportData(table, data, true);
            }
        };
        ShareManager.getInstance().setAuthWechat(new WechatApp());
    }
}
