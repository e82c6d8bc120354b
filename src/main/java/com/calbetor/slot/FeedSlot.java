/*
 * Carries the settings of one feed ad request. The four constructor values are fixed, while image
 * size, auto-play and mute are optional and set afterwards through setters. Until a setter runs,
 * width and height stay 0 and both flags stay false, so a caller that skips them gets those
 * defaults.
 */
package com.calbetor.slot;

import android.content.Context;

/**
 * 信息流广告位配置, FeedAdLoader.initLoad 读取.
 */
public class FeedSlot {
    private Context context;
    private String appId;
    private String slotType;
    /**
     * This is the number of ads per load. It is never checked here, so zero or a negative value
     * passes through unchanged.
     */
    private int count;
    private int adImageWidth;
    private int adImageHeight;
    private boolean autoPlay;
    private boolean mute;

    /**
     * @param slotType a JMobEnum.JMobTypeMode type
     * @param count    how many ads one load asks for
     */
    public FeedSlot(Context context, String appId, String slotType, int count) {
        // The context is stored as given; if an Activity is passed, this slot keeps a reference to
        // it.
        this.context = context;
        this.appId = appId;
        this.slotType = slotType;
        this.count = count;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotType() {
        return slotType;
    }

    public int getCount() {
        return count;
    }

    public int getAdImageWidth() {
        return adImageWidth;
    }

    public void setAdImageWidth(int adImageWidth) {
        this.adImageWidth = adImageWidth;
    }

    public int getAdImageHeight() {
        return adImageHeight;
    }

    public void setAdImageHeight(int adImageHeight) {
        this.adImageHeight = adImageHeight;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
