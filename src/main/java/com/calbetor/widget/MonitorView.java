/*
 * Wraps one feed ad in a FrameLayout whose click opens the ad entity's landing URL with an
 * ACTION_VIEW intent. setAdEntity must be called before a click does anything; until then, or
 * while the landing URL is empty, a click is ignored.
 */
package com.calbetor.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.calbetor.feed.FeedAd;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.utils.Utils;

/**
 * The view that holds one feed ad; the caller lays the ad's content into it. A click opens the
 * ad's landing page.
 */
public class MonitorView extends FrameLayout {
    private AdEntity mAdEntity;
    private FeedAd mFeedAd;

    public MonitorView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early keeps Uri.parse from ever receiving a null or empty string, so
                // such ads are simply not clickable.
                if (mAdEntity == null || Utils.stringIsEmpty(mAdEntity.landingUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdEntity.landingUrl));
                // The loader may build the view with the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    public void setAdEntity(AdEntity adEntity) {
        this.mAdEntity = adEntity;
    }

    public void setJMobFeedAd(FeedAd feedAd) {
        this.mFeedAd = feedAd;
    }
}
