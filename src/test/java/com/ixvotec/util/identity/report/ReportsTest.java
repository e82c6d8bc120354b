/*
 * Checks the report classes and UserIdHelper through the lines they leave in
 * GameEngine.getCalls(), each shaped 'reportData <table> <query>'. The network code in those lines
 * follows Robolectric's ConnectivityManager shadow, the device report is called twice to show it
 * goes out once, and user-id reads go to a one-reply HTTP server reached through the JDK's
 * http.proxyHost and http.proxyPort properties. The call list is emptied before each test; the
 * proxy and NtiEatServiceReport are reset after each.
 */
package com.ixvotec.util.identity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.GameEngine;
import com.ixvotec.util.identity.UserIdHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void clearEngine() {
        // Cleared so that lastCall() and callsFor() see only this test's lines.
        GameEngine.getCalls().clear();
    }

    @After
    public void stopSampling() {
        NtiEatServiceReport.deInit();
        // Cleared after every test because serve() sets them and the tests stop only the server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private String lastCall() {
        return GameEngine.getCalls().get(GameEngine.getCalls().size() - 1);
    }

    private int callsFor(String table) {
        int count = 0;
        for (String call : GameEngine.getCalls()) {
            // The trailing space keeps a table whose name merely starts with the given one from
            // being counted.
            if (call.startsWith("reportData " + table + " ")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void reportLineReachesEngineWithTableAndValues() {
        new AdRequestReport().report(1, 2, 3, 4);

        // The four arguments appear in order as action, errorcode, source and ad_type, after
        // uptime and a one-digit network code.
        assertTrue(lastCall(), lastCall().matches(
                "reportData whitetile2_ad_request uptime=\\d+&network=\\d&action=1&errorcode=2&source=3&ad_type=4"));
    }

    private void setNetwork(int type, int subType, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) GameApp.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype, availability and state; even the
        // disconnected network is marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void msgCenterMapsNetworkStates() {
        // Each row is network type, subtype, connected (1) or not (0), and the expected network
        // code: disconnected mobile gives 6, wifi 1, ethernet 4, and EDGE, UMTS and LTE give 2, 3
        // and 5.
        int[][] cases = {
                {ConnectivityManager.TYPE_MOBILE, 0, 0, 6},
                {ConnectivityManager.TYPE_WIFI, 0, 1, 1},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 1, 2},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, 1, 3},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 1, 5},
                {ConnectivityManager.TYPE_ETHERNET, 0, 1, 4},
        };
        for (int[] c : cases) {
            setNetwork(c[0], c[1], c[2] == 1);
            new MsgCenterReport().report("msg", 1);
            // The ampersands on both sides keep code 1 from matching a longer number.
            assertTrue(lastCall(), lastCall().contains("&network=" + c[3] + "&"));
        }
    }

    @Test
    public void deviceReportSentOnceWithinSixHoursAndCountsReboot() {
        NtiEatServiceReport.reporty();
        shadowOf(Looper.getMainLooper()).idle();
        // The second call, made right after the first, must not send another line.
        NtiEatServiceReport.reporty();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, callsFor("whitetile2_nti_eat_srv"));
        assertTrue(lastCall(), lastCall().contains("&boot_times=1&"));
    }

    /**
     * Answers every request with body and sends plain HTTP there through the proxy properties; the
     * caller stops the server.
     */
    private HttpServer serve(final String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void readUserIdKeepsValidIdFromServer() throws Exception {
        // A 30-character id; the server appends a newline, which the returned value lacks.
        String did = "abcdefghijklmnopqrstuvwxyz0123";
        HttpServer server = serve(did + "\n");
        try {
            assertEquals(did, UserIdHelper.readUserId(GameApp.mContext));
        } finally {
            server.stop(0);
        }
        // Read again with the server stopped and still the same id, so the first answer was kept,
        // not fetched again.
        assertEquals(did, UserIdHelper.readUserId(GameApp.mContext));

        assertTrue(UserIdHelper.clearUserId(GameApp.mContext));
        // After clearUserId, a read with the server gone gives an empty string.
        assertEquals("", UserIdHelper.readUserId(GameApp.mContext));
    }

    @Test
    public void readUserIdRejectsInvalidAnswer() throws Exception {
        HttpServer server = serve("short-id\n");
        try {
            // The eight-character answer 'short-id' is refused and the read gives an empty string.
            assertEquals("", UserIdHelper.readUserId(GameApp.mContext));
        } finally {
            server.stop(0);
        }
    }
}
