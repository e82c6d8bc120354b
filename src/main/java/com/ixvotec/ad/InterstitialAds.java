/*
 * Keeps one process-wide interstitial ad slot. onCreate holds the activity weakly and calls
 * prepare, which builds the SDK interstitial once the application reports successful init. The SDK
 * then reports back through interstitialListener, whose callbacks set the loaded flag that canShow
 * reads and show checks before displaying. Because requested is never cleared, one interstitial
 * object serves the singleton's whole life, and only its loaded state moves between true and
 * false.
 */
package com.ixvotec.ad;

import android.app.Activity;

import com.ixvotec.BaseApplication;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

import java.lang.ref.WeakReference;

public class InterstitialAds extends NoOpAd {
    private static InterstitialAds instance;

    /**
     * Double-checked lazy creation: once the instance exists, the outer null test returns it
     * without taking the lock.
     */
    public static InterstitialAds getInstance() {
        if (instance == null) {
            synchronized (InterstitialAds.class) {
                if (instance == null) {
                    instance = new InterstitialAds();
                }
            }
        }
        return instance;
    }

    private String adUnitId = "9438";

    private WeakReference<Activity> activityRef;
    private AdEventListener listener;
    private AdUnionInterstitial interstitialAd;
    private long requestTime = 0;
    /**
     * Only the listener callbacks write this: true after a load, false after a failed load or a
     * close.
     */
    private boolean loaded = false;
    // Set once the interstitial has been created, so it is only created one time
    private boolean requested = false;

    @Override
    public boolean canShow() {
        showLog("BaseAds  canShow " + loaded);
        return loaded;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        showLog("onCreate");
        activityRef = new WeakReference<Activity>(activity);
        prepare();
    }

    @Override
    public void prepare() {
        showLog("BaseAds  prepare ");
        // If init has not succeeded yet, nothing is created and requested stays false, so a later
        // prepare call can still create the ad.
        if (BaseApplication.isinitSucess) {
            if (!requested) {
                // An absent or already collected activity also leaves requested false, which
                // allows a later retry.
                if (activityRef != null && activityRef.get() != null) {
                    requested = true;
                    interstitialAd = new AdUnionInterstitial(activityRef.get(), adUnitId, interstitialListener);
                }
            }
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean show(Activity activity) {
        showLog("BaseAds  show " + loaded);
        // loaded is set true only by a callback from the ad built in prepare, so interstitialAd is
        // non-null here.
        if (canShow()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    private OnAuInterstitialAdListener interstitialListener = new OnAuInterstitialAdListener() {
        @Override
        public void onInterstitialClicked() {
            showLog("OnAuInterstitialAdListener  onInterstitialClicked ");
        }

        @Override
        public void onInterstitialClosed() {
            showLog("OnAuInterstitialAdListener  onInterstitialClosed ");
            loaded = false;
            requestTime = 0;
        }

        @Override
        public void onInterstitialLoadFailed(String s) {
            loaded = false;
            requestTime = 0;
            showLog("OnAuInterstitialAdListener  onInterstitialLoadFailed " + s);
        }

        @Override
        public void onInterstitialLoaded() {
            loaded = true;
            requestTime = 0;
            showLog("OnAuInterstitialAdListener  onInterstitialLoaded ");
        }
    };

}
