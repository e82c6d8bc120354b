// Stand-in for the video and interstitial ad SDK (com.mob4399.adunion): its init, which succeeds for any non-empty app id.
package com.mob4399.adunion;

import android.content.Context;
import android.text.TextUtils;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {

    public static void init(Context context, String appId, OnAuInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed("app id is empty");
        } else {
            listener.onSucceed();
        }
    }
}
