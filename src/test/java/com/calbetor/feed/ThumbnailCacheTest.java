/*
 * Checks that a video thumbnail is first taken from the video and then served from the cache. The
 * first request is awaited by polling the main looper; the second must call back at once with the
 * very same Bitmap.
 */
package com.calbetor.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheTest {
    private final Bitmap[] got = new Bitmap[2];

    /**
     * Each callback fills its own slot of got, so the two deliveries can be compared.
     */
    private ThumbnailCache.ImageLoadCallback into(final int i) {
        return new ThumbnailCache.ImageLoadCallback() {
            @Override
            public void onLoadImage(Bitmap bitmap) {
                got[i] = bitmap;
            }
        };
    }

    @Test
    public void videoFrameIsLoadedThenCached() throws Exception {
        String url = "http://video.test/thumb.mp4";
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // the shadow's getFrameAtTime() reads the frame at time 1
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(url, new HashMap<String, String>()), 1, frame);
        ThumbnailCache cache = ThumbnailCache.getInstance(RuntimeEnvironment.getApplication());
        cache.showThumbByUrl(url, into(0));
        // Up to 500 rounds of 10 ms; idling lets the result posted to the main looper arrive.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // sameAs compares pixels, so this holds even if the cache delivers a different Bitmap
        // object with the same content.
        assertTrue(frame.sameAs(got[0]));
        // the retriever no longer knows the video: the frame can only come from the cache, at once
        ShadowMediaMetadataRetriever.reset();
        cache.showThumbByUrl(url, into(1));
        assertSame(got[0], got[1]);
    }
}
