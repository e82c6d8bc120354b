/*
 * Defines one ad's life: it loads with prepare, reports readiness through canShow, displays with
 * show, and receives the host Activity's lifecycle calls and back presses.
 */
package com.ixvotec.ad;

import android.app.Activity;

/**
 * 一个广告实例：准备、判断能否展示、展示，以及跟随 Activity 的生命周期
 */
public interface AdInstance {
    void prepare();

    boolean canShow();

    boolean show(Activity activity);

    void setListener(AdEventListener listener);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPaused(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    boolean onBackPressed();
}
