/*
 * Writes debug messages to the Android log, but only while GdprHelper.isDebug() returns true.
 */
package com.ixvotec.policy.gdpr;

import android.util.Log;

/**
 * 名称：GdprLogger.java<br>
 * 功能：GDPR日志
 */
public class GdprLogger {
    public static void d(String tag, String msg) {
        if (GdprHelper.isDebug()) {
            Log.d(tag, msg);
        }
    }
}
