package com.ixvotec.sharebase.callback;

import android.content.Context;

import com.ixvotec.sharebase.ShareContent;

/**
 * Handles sharing to Wechat and the Wechat timeline.
 */
public interface WechatShareHandler{
    void onShareWechat(Context context, ShareContent content);
    /**
     * Like onShareWechat, but targets the Wechat timeline instead.
     */
    void onShareWechatTimeline(Context context, ShareContent content);
}
