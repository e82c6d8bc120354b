package com.calbetor.ad;

import com.calbetor.video.jmvideoplay.JMobVideoPlayer;

/**
 * What a video feed ad has beyond FeedAdInfo.
 */
public interface FeedAdExtras {

    /**
     * The player of a video slot's ad, null for other slots.
     */
    JMobVideoPlayer getAdVideoPlayer();
}
