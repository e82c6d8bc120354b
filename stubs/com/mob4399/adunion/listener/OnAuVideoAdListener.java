// Stand-in for the video and interstitial ad SDK (com.mob4399.adunion): callbacks of a video ad (AdUnionVideo).
package com.mob4399.adunion.listener;

public interface OnAuVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdFailed(String msg);

    void onVideoAdShow();

    void onVideoAdClicked();

    void onVideoAdComplete();

    void onVideoAdClosed();
}
