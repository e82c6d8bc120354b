package com.ixvotec.ad;

import android.util.Log;

public class AdConfig {
    public static final String APP_ID = "YOUR_APP_ID";
    // 视频广告平台状态id
    public static final String VEDIO_AD = "2018083011374796938514";
    // 插屏广告平台状态id
    public static final String INTERSTITIAL_AD = "2018083011375142233690";

    /**
     * On by default, so every showLog call writes a debug line.
     */
    private static boolean debugEnabled = true;

    public static void showLog(String tag,String msg) {
        if (debugEnabled) {
            Log.d("ADtag=MobgiAds"+tag,"msg ="+msg);
        }
    }
}
