/*
 * Drives the gift icon through showing, image loading, click and hiding. A local HTTP server set
 * as the proxy answers every http request the manager makes with the PNG bytes and records its
 * URL. The proxy settings are cleared and the server stopped in finally, so later tests are
 * unaffected.
 */
package com.ixvotec.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.tile2.ui.AppActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class GiftIconAdManagerTest {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void giftIconShowsImageOpensActivityAndHides() throws Exception {
        final String[] requested = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A request sent through a proxy carries the full URL, so this holds the address
                // including its query.
                requested[0] = exchange.getRequestURI().toString();
                exchange.sendResponseHeaders(200, PNG.length);
                exchange.getResponseBody().write(PNG);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            GiftIconAdManager manager = GiftIconAdManager.getInstance();
            assertTrue(manager.isCloudOpen());
            manager.ShowGiftIcon(activity, 0, 40, 0, 0);

            FrameLayout content = activity.findViewById(android.R.id.content);
            // The icon is the last view added to the activity's content frame.
            ImageView icon = (ImageView) content.getChildAt(content.getChildCount() - 1);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The icon side is 150 px scaled from a 1080-px-wide screen, and the icon sits half
            // off the right edge: on a 540-px screen the size is 75 and the left margin 540 - 37 =
            // 503.
            int size = (int) (screenWidth / 1080.0f * 150);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
            assertEquals(screenWidth - size / 2, params.leftMargin);
            assertEquals(40, params.topMargin);
            assertEquals(size, params.width);
            assertEquals(size, params.height);
            // Until the image arrives the icon shows a GradientDrawable placeholder.
            assertTrue(icon.getDrawable() instanceof GradientDrawable);

            // Up to 250 rounds of 20 ms, about 5 seconds, idling the main looper so the decoded
            // image can be set.
            for (int i = 0; i < 250 && !(icon.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
            // The request carried the fixed ad slot id and a device id parameter.
            assertTrue(requested[0].contains("adslotId=201525&deviceId="));

            icon.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Clicking opens the gift page's address with ACTION_VIEW.
            assertTrue(intent.getDataString().startsWith("http://engine.tuicoco.com/index/activity?"));

            manager.hideGiftIcon(activity);
            // Hiding detaches the icon from its parent.
            assertNull(icon.getParent());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }
}
