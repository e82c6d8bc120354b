/*
 * Keeps one process-wide video ad slot with the same lifecycle as the interstitial one. onCreate
 * holds the activity weakly and calls prepare, which creates the SDK video object once application
 * init has succeeded. Readiness is not tracked by callbacks here; canShow asks the SDK object on
 * every call. Only the completion callback reaches outside code, by forwarding to the listener
 * given through setListener.
 */
package com.ixvotec.ad;

import android.app.Activity;

import com.ixvotec.BaseApplication;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuVideoAdListener;

import java.lang.ref.WeakReference;

public class VideoAds extends NoOpAd {
    private static VideoAds instance;

    public static VideoAds getInstance() {
        if (instance == null) {
            // The lock taken is the InterstitialAds class object, which is the same monitor that
            // InterstitialAds.getInstance uses.
            synchronized (InterstitialAds.class) {
                if (instance == null) {
                    instance = new VideoAds();
                }
            }
        }
        return instance;
    }

    private String adUnitId = "9378";

    private WeakReference<Activity> activityRef;
    private AdEventListener listener;
    private AdUnionVideo videoAd;
    // Set once the video ad has been created, so it is only created one time
    private boolean requested = false;

    @Override
    public boolean canShow() {
        // videoAd stays null until prepare runs after a successful init while the activity is
        // still reachable; a null videoAd reads as not ready.
        boolean loaded = videoAd != null && videoAd.isReady();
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
        if (BaseApplication.isinitSucess) {
            if (!requested) {
                if (activityRef != null && activityRef.get() != null) {
                    // Set before construction and never cleared, so later prepare calls do
                    // nothing, even after the video has been shown.
                    requested = true;
                    videoAd = new AdUnionVideo(activityRef.get(), adUnitId, videoListener);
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
        showLog("BaseAds  show ");

        // canShow tests videoAd for null first, so videoAd.show() is never called on a null
        // object.
        if (canShow()) {
            videoAd.show();
            return true;
        }
        return false;
    }

    private OnAuVideoAdListener videoListener = new OnAuVideoAdListener() {
        @Override
        public void onVideoAdClicked() {
            showLog("OnAuVideoAdListener  onVideoAdClicked ");
        }

        @Override
        public void onVideoAdClosed() {
            showLog("OnAuVideoAdListener  onVideoAdClosed ");
        }

        @Override
        public void onVideoAdComplete() {
            showLog("OnAuVideoAdListener  onVideoAdComplete ");
            // The listener may be unset, and then the completion is only logged.
            if (listener != null) {
                listener.onVideoCompleted();
            }
        }

        @Override
        public void onVideoAdFailed(String s) {
            showLog("OnAuVideoAdListener  onVideoAdFailed ");
        }

        @Override
        public void onVideoAdLoaded() {
            showLog("OnAuVideoAdListener  onVideoAdLoaded ");
        }

        @Override
        public void onVideoAdShow() {
            showLog("OnAuVideoAdListener  onVideoAdShow ");
        }
    };


}
