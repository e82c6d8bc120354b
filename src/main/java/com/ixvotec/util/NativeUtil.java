/*
 * The report and callback methods pass their arguments to GameEngine unchanged; the other helpers
 * read the Android id through the application context and format the current time.
 */
package com.ixvotec.util;

import android.provider.Settings;

import com.ixvotec.tile2.GameApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Java side of the game engine: reports and results are handed on to the engine.
 */
public class NativeUtil {

    public static void reportData(String tableName, String data, boolean realTime) {
        GameEngine.reportData(tableName, data, realTime);
    }

    public static void loginCallbackOnGLThread(int platform, int result, String msg) {
        GameEngine.loginCallback(platform, result, msg);
    }

    public static void reqMeInfoCallbackOnGLThread(int platform, String userInfo, boolean isFriend) {
        GameEngine.reqMeInfoCallback(platform, userInfo, isFriend);
    }

    public static void payCallbackOnGLThread(String productId, String orderId, int payType) {
        GameEngine.payCallback(productId, orderId, payType);
    }

    public static String getAndroidId() {
        // Needs GameApp.onCreate to have run, since it reads GameApp.mContext.
        return Settings.Secure.getString(GameApp.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCurTimeFormatGMT() {
        // A new formatter per call because SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII, and GMT makes the result independent of the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
