/*
 * Checks that setting up AppActivity runs the app's startup: the application is GameApp,
 * BaseApplication.isinitSucess is set, and both SisanjjPay and AppActivity hold the new activity.
 */
package com.ixvotec.tile2.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixvotec.BaseApplication;
import com.ixvotec.pay.SisanjjPay;
import com.ixvotec.tile2.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchRunsGameAppInitialisesAdsAndHandsActivityToPay() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(GameApp.mContext instanceof GameApp);
        assertTrue(BaseApplication.isinitSucess);
        assertSame(activity, SisanjjPay.getInstance().getRef());
        assertSame(activity, AppActivity.getActivityRef());
        // Reached only after every assertion passes, so this summary prints on success alone.
        System.out.println("Started " + GameApp.mContext.getClass().getName()
                + " and " + activity.getClass().getName()
                + "; ad SDK initialised: " + BaseApplication.isinitSucess
                + "; pay agent holds the activity: " + (SisanjjPay.getInstance().getRef() == activity));
    }
}
