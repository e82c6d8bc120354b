// Stand-in for the game engine (the native code behind NativeUtil): records each call it gets in the log.
package com.ixvotec.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameEngine {
    private static final String TAG = "GameEngine";
    private static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> getCalls() {
        return sCalls;
    }

    private static void record(String call) {
        Log.i(TAG, call);
        sCalls.add(call);
    }

    static void reportData(String tableName, String data, boolean realTime) {
        record("reportData " + tableName + " " + data);
    }

    static void loginCallback(int platform, int result, String msg) {
        record("loginCallback " + platform + " " + result + " " + msg);
    }

    static void reqMeInfoCallback(int platform, String userInfo, boolean isFriend) {
        record("reqMeInfoCallback " + platform + " " + userInfo);
    }

    static void payCallback(String productId, String orderId, int payType) {
        record("payCallback " + productId + " " + orderId + " " + payType);
    }
}
