/*
 * Exercises AdFactory with a real AppActivity, whose onCreate sets up the shared video and
 * interstitial ad objects: ad type 1 is a video, 2 an interstitial and 3 unknown.
 */
package com.ixvotec.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixvotec.tile2.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {

    @Test
    public void videoAndInterstitialShowAfterStart() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work the ads posted at creation, so an ad is ready before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        final int[] completed = {0};
        AdInstance video = AdFactory.getAdInstance(activity, 1, new AdEventListener() {
            @Override
            public void onVideoCompleted() {
                completed[0]++;
            }
        });
        assertTrue(AdFactory.isSomeoneReady(activity, 1));
        assertTrue(video.show(activity));
        // The completion callback runs inside show, before it returns.
        assertEquals(1, completed[0]);
        // Idling again lets the next video get ready, so a second show works.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdFactory.isSomeoneReady(activity, 1));
        assertTrue(video.show(activity));
        assertEquals(2, completed[0]);
        assertTrue(AdFactory.getAdInstance(activity, 2, null).show(activity));
    }

    @Test
    public void adsNotYetCreatedDoNotShow() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Fresh instances never got onCreate, so they have nothing to show, unlike the instances
        // AppActivity set up.
        assertFalse(new VideoAds().show(activity));
        assertFalse(new InterstitialAds().show(activity));
    }

    @Test
    public void unknownTypeHasNoAd() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(AdFactory.getAdInstance(activity, 3, null));
        assertFalse(AdFactory.isSomeoneReady(activity, 3));
    }
}
