// Stand-in for the video and interstitial ad SDK (com.mob4399.adunion): a video ad that loads at once (no ad server), plays to its end when shown, and loads its next ad once closed.
package com.mob4399.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final OnAuVideoAdListener listener;
    private final String unitId;
    private boolean ready = false;

    public AdUnionVideo(Activity activity, String unitId, OnAuVideoAdListener listener) {
        this.listener = listener;
        this.unitId = unitId;
        load();
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    AdUnionVideo.this.listener.onVideoAdFailed("unit id is empty");
                } else {
                    ready = true;
                    AdUnionVideo.this.listener.onVideoAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
        load();
    }
}
