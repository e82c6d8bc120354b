// Stand-in for the 4399 AdUnion ad SDK: callback of AdUnionSDK.init.
package com.mob4399.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String msg);
}
