/*
 * Queues runnables on one shared main-looper handler; they run later on the main thread, even when
 * posted from it.
 */
package com.ixvotec.util.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return sHandler;
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
