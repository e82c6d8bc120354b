/*
 * Defines the read-only view of one loaded feed ad: its texts, its icon and landing URLs, a
 * numeric kind, and the MonitorView that displays it.
 */
package com.calbetor.ad;

import com.calbetor.widget.MonitorView;

import java.util.ArrayList;

/**
 * One feed ad as the loader's listener gets it.
 */
public interface FeedAdInfo {

    String getAdTitle();

    String getAdDescription();

    String getAdIconUrl();

    String getAdUrl();

    ArrayList<String> getAdUrls();

    /**
     * 1 one image, 2 three images, 3 video.
     */
    int getAdType();

    /**
     * The clickable view that holds the ad.
     */
    MonitorView getAdView();
}
