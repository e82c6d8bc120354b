// Stand-in for the video and interstitial ad SDK (com.mob4399.adunion): an interstitial ad that loads at once (no ad server), closes when shown, and loads its next ad once closed.
package com.mob4399.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {
    private final OnAuInterstitialAdListener listener;
    private final String unitId;
    private boolean ready = false;

    public AdUnionInterstitial(Activity activity, String unitId, OnAuInterstitialAdListener listener) {
        this.listener = listener;
        this.unitId = unitId;
        load();
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    AdUnionInterstitial.this.listener.onInterstitialLoadFailed("unit id is empty");
                } else {
                    ready = true;
                    AdUnionInterstitial.this.listener.onInterstitialLoaded();
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onInterstitialClosed();
        load();
    }
}
