/*
 * Runs PayManager.pay against a local HTTP server that gives every request the same JSON reply and
 * records each raw query string. Setup points the JVM-wide http.proxyHost and http.proxyPort at
 * that server, so plain-HTTP requests made through the JDK's URL connections land there whatever
 * host they name. The first two tests differ only in the process name: the app process hands the
 * sync to PayService, while the ':pay' process syncs itself. The third test checks
 * SignatureUtil.makeSig alone.
 */
package com.ixvotec.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixvotec.pay.ipc.PayService;
import com.ixvotec.process.ProcessChecker;
import com.ixvotec.sig.SignatureUtil;
import com.ixvotec.util.GameEngine;
import com.ixvotec.util.PreferenceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it;
     * each test gets a new instance and so a new list, which means its sizes count only that
     * test's requests.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // the proxy is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                queries.add(exchange.getRequestURI().getRawQuery());
                // Every request gets res_code 0 with balance 5, whatever its query.
                byte[] body = "{\"res_code\":0,\"balance\":5}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // These are the JDK's proxy properties for plain HTTP, so the client connects here and the
        // full request, query included, reaches the handler above.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Cleared so that later tests in the same JVM do not send HTTP to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * Polls up to 200 times with 50 ms pauses, about 10 seconds, for the last-sync-success flag,
     * idling the main looper each round so callbacks posted there can run; on timeout it still
     * returns the preferences and leaves the assertions to fail.
     */
    private SharedPreferences syncAndWait() throws InterruptedException {
        SharedPreferences prefs = app.getSharedPreferences(PreferenceUtil.PREF_NAME, Context.MODE_PRIVATE);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !prefs.getBoolean("key_diamond_store_last_sync_succ", false); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted after the flag was written.
        shadowOf(Looper.getMainLooper()).idle();
        return prefs;
    }

    @Test
    public void payInTheAppProcessSyncsThroughThePayService() throws Exception {
        // Calls already recorded, so the first line this pay adds sits at index calls.
        int calls = GameEngine.getCalls().size();
        PayManager.getInstance().pay("s1", "st", "o1", "ok", "pt", "pf1", "pk");
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PayService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records startService, so the test runs the service itself with the
        // captured intent.
        Robolectric.buildService(PayService.class, intent).create().startCommand(0, 1);
        SharedPreferences prefs = syncAndWait();

        assertEquals(1, queries.size());
        // The parameters arrive in the order they are passed to pay, with sig last; the message
        // shows the whole query if the prefix differs.
        assertTrue(queries.get(0), queries.get(0).startsWith(
                "session_id=s1&session_type=st&openid=o1&openkey=ok&pay_token=pt&pf=pf1&pfkey=pk&sig="));
        assertEquals(10, prefs.getInt("key_diamond_store_supply_diamond_num", 0));
        assertTrue(prefs.getBoolean("key_diamond_store_last_sync_succ", false));
        String report = GameEngine.getCalls().get(calls);
        assertTrue(report, report.startsWith("reportData whitetile2_diamond ")
                && report.contains("&source=5&") && report.contains("&package_id=5&action=8&"));
    }

    @Test
    public void payInTheServiceProcessSyncsDirectly() throws Exception {
        // Naming the process after the package plus ':pay' makes ProcessChecker report the service
        // process, as asserted next.
        ShadowApplication.setProcessName(app.getPackageName() + ":pay");
        assertTrue(ProcessChecker.IsServiceProcess());
        PayManager.getInstance().pay("s2", "st", "o2", "ok", "pt", "pf", "pk");
        // No service intent is queued, so the single request counted below came from the direct
        // sync.
        assertNull(shadowOf(app).getNextStartedService());
        syncAndWait();
        assertEquals(1, queries.size());
    }

    @Test
    public void makeSigIsHmacSha1OverTheEncodedSource() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pf", "qzone");
        params.put("openid", "A B");
        params.put("appid", "123");
        // Expected base string: the method upper-cased, the encoded path, and the parameters
        // sorted by name and joined with &, each of the three percent-encoded and joined with &;
        // the space in 'A B' appears as %20.
        String source = "GET&%2Fv3%2Fuser%2Fget_info&appid%3D123%26openid%3DA%20B%26pf%3Dqzone";
        Mac mac = Mac.getInstance("HmacSHA1");
        // The secret 'key&' is the HMAC key as it stands, and the digest is compared in standard
        // Base64.
        mac.init(new SecretKeySpec("key&".getBytes("UTF-8"), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes("UTF-8")));
        assertEquals(expected, SignatureUtil.makeSig("get", "/v3/user/get_info", params, "key&"));
    }
}
