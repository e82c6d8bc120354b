// Stand-in for the 4399 AdUnion ad SDK: callbacks of an interstitial ad (AdUnionInterstitial).
package com.mob4399.adunion.listener;

public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
