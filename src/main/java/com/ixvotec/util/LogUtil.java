/*
 * Thin wrapper that logs a message at error level with Log.e.
 */
package com.ixvotec.util;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
