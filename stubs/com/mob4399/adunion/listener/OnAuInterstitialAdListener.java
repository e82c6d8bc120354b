// Stand-in for the video and interstitial ad SDK (com.mob4399.adunion): callbacks of an interstitial ad (AdUnionInterstitial).
package com.mob4399.adunion.listener;

public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
