// Stand-in for the video and interstitial ad SDK (com.mob4399.adunion): callback of AdUnionSDK.init.
package com.mob4399.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String msg);
}
