/*
 * Builds a two-layer player: a VideoView with an ImageView stacked on top, so the cover shows
 * until playback starts. setAdEntity must run before playback, since it installs the prepared
 * listener and sets the video URI. setAutoPlay and setMute should be called before the video
 * finishes preparing, because the listener reads both flags only at that moment. play() hides the
 * cover and starts the video; it is reached either from the prepared callback or from a click on
 * the player.
 */
package com.calbetor.video.jmvideoplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calbetor.feed.FeedAd;
import com.calbetor.feed.ThumbnailCache;
import com.uniplay.adsdk.entity.AdEntity;

/**
 * Plays a video feed ad. The video's first frame covers the player until it plays; without
 * auto-play a click starts it.
 */
public class JMobVideoPlayer extends FrameLayout {
    private VideoView videoView;
    private ImageView coverView;
    private boolean autoPlay;
    private boolean mute;

    public JMobVideoPlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added after the VideoView, so it is drawn above it and hides the video
        // until play() sets it GONE.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * @param feedAd the ad this player belongs to; type the ad's type as the loader passes it.
     *               The player itself needs only the entity's video URL.
     */
    public void setAdEntity(AdEntity adEntity, FeedAd feedAd, int type) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume is applied to this MediaPlayer only at preparation, so changing mute
                // afterwards does not affect it.
                if (mute) {
                    mp.setVolume(0f, 0f);
                }
                if (autoPlay) {
                    play();
                }
            }
        });
        videoView.setVideoURI(Uri.parse(adEntity.videoUrl));
        ThumbnailCache.getInstance(getContext()).showThumbByUrl(adEntity.videoUrl, new ThumbnailCache.ImageLoadCallback() {
            @Override
            public void onLoadImage(Bitmap bitmap) {
                // On a null bitmap the cover keeps what it showed before, which on a fresh player
                // is nothing.
                if (bitmap != null) {
                    coverView.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void play() {
        coverView.setVisibility(View.GONE);
        videoView.start();
    }
}
