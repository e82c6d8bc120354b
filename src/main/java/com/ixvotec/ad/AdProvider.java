/*
 * Contract for getting an ad instance by type and checking whether one can show.
 */
package com.ixvotec.ad;

import android.app.Activity;

/**
 * 广告入口类
 */
public interface AdProvider {
    AdInstance getAdInstance(Activity activity, int adType, AdEventListener eventListener);

    boolean isSomeoneReady(Activity activity, int adType);
    
}
