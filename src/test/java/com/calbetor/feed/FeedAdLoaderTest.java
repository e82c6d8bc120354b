/*
 * Tests the feed ad loader against a local HTTP server that its ad URL system property points to.
 * The server reads the request JSON: app id noad gets a no-fill answer, the feed slot gets the two
 * ADS answers in turn, and any other slot gets a video ad. load starts a fresh loader, then sleeps
 * and idles the main looper until the listener has stored a list of ads or a failure message.
 */
package com.calbetor.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.VideoView;

import com.calbetor.JMobEnum.JMobTypeMode;
import com.calbetor.ad.FeedAdExtras;
import com.calbetor.ad.FeedAdInfo;
import com.calbetor.slot.FeedSlot;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uniplay.adsdk.net.ErrorCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    private static final String FEED = JMobTypeMode.JM_TYPE_FEED.getType();
    /**
     * The answers are single-quoted, which org.json accepts when parsing; A has one image and a
     * landing URL, B has three images.
     */
    private static final String[] ADS = {
            "{'res':0,'title':'A','img':'http://img.test/a.jpg','landingurl':'http://land.test/a'}",
            "{'res':0,'title':'B','img':'http://img.test/b1.jpg','img2':'http://img.test/b2.jpg','img3':'http://img.test/b3.jpg'}"};
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Counts feed answers so they alternate A, B, A, and so on.
     */
    private int served;
    private Object result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    // The \A delimiter makes the whole request body a single token.
                    JSONObject req = new JSONObject(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                    String answer = "noad".equals(req.getString("appid")) ? "{'res':1,'msg':'no fill','noadnum':1,'noadwait':60}"
                            : FEED.equals(req.getString("slotid")) ? ADS[served++ % 2]
                            : "{'res':0,'title':'V','img':'http://img.test/v.jpg','videourl':'http://video.test/v.mp4'}";
                    byte[] body = answer.getBytes("UTF-8");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    // Any failure closes the exchange without a response, so the loader sees a
                    // failed request.
                    ex.close();
                }
            }
        });
        server.start();
        System.setProperty("uniplay.ad.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so later tests do not send requests to a stopped server.
        System.clearProperty("uniplay.ad.url");
    }

    private Object load(FeedSlot slot) throws InterruptedException {
        result = null;
        new FeedAdLoader().initLoad(slot, new FeedAdLoader.FeedLoadListener() {
            @Override
            public void onSuccess(List<FeedAdInfo> ads) {
                result = ads;
            }

            @Override
            public void onFail(String message) {
                result = message;
            }
        });
        // Up to 500 rounds of 10 ms, about 5 seconds; idling runs the callbacks the loader posted
        // to the main looper, and a timeout returns null.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loadsTheServersAds() throws Exception {
        List<FeedAdInfo> ads = (List<FeedAdInfo>) load(new FeedSlot(app, "app1", FEED, 2));
        // Each server answer holds one ad, so getting A then B shows the loader sent two requests
        // for a count of 2.
        assertEquals(2, ads.size());
        FeedAdInfo a = ads.get(0), b = ads.get(1);
        assertEquals("A", a.getAdTitle());
        assertEquals("http://img.test/a.jpg", a.getAdUrl());
        // Ad type 1 is one image, 2 is three images and 3 is video.
        assertEquals(1, a.getAdType());
        assertEquals("B", b.getAdTitle());
        assertEquals(Arrays.asList("http://img.test/b1.jpg", "http://img.test/b2.jpg", "http://img.test/b3.jpg"), b.getAdUrls());
        assertEquals(2, b.getAdType());
        a.getAdView().performClick();
        assertEquals("http://land.test/a", shadowOf(app).getNextStartedActivity().getDataString());

        FeedSlot videoSlot = new FeedSlot(app, "app1", JMobTypeMode.JM_TYPE_F_VIDEO.getType(), 1);
        FeedAdInfo v = ((List<FeedAdInfo>) load(videoSlot)).get(0);
        assertEquals("V", v.getAdTitle());
        assertEquals(3, v.getAdType());
        VideoView video = (VideoView) ((FeedAdExtras) v).getAdVideoPlayer().getChildAt(0);
        assertEquals("http://video.test/v.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        assertEquals("feedSlot is null.", load(null));
        assertEquals(ErrorCode.APPID_ERRO.getMessage(), load(new FeedSlot(app, "", FEED, 1)));
        assertEquals("context is null.", load(new FeedSlot(null, "app1", FEED, 1)));
        // Each load uses a new loader, so the limit hit on the next check is kept outside the
        // loader instance.
        assertEquals("no fill", load(new FeedSlot(app, "noad", FEED, 1)));
        // 1 no-ad answer reached the server's noadnum of 1: no request for 60 minutes
        assertEquals(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode(), load(new FeedSlot(app, "noad", FEED, 1)));
        server.stop(0);
        // With the server stopped the request fails, and the listener gets the loader's no-data
        // message.
        assertEquals("暂无广告数据", load(new FeedSlot(app, "app1", FEED, 1)));
    }
}
