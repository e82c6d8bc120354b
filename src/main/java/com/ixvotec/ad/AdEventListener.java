package com.ixvotec.ad;

/**
 * 广告事件回调
 */
public interface AdEventListener {
    // 视频广告播放完成
    void onVideoCompleted();
}
