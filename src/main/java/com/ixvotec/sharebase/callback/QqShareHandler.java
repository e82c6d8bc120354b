/*
 * Declares the QQ and Qzone sharing contract: two share calls taking an Activity and content, plus
 * forwarding of activity results.
 */
package com.ixvotec.sharebase.callback;

import android.app.Activity;
import android.content.Intent;

import com.ixvotec.sharebase.ShareContent;

/**
 * Handles sharing to QQ and Qzone.
 */
public interface QqShareHandler{
    void shareToQQ(Activity activity, ShareContent content);
    void shareToQzone(Activity activity, ShareContent content);
    void onActivityResultForShare(final int requestCode, final int resultCode, final Intent data);
}
