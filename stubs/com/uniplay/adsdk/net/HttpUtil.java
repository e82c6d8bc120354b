// Stand-in for the feed ad SDK (com.uniplay.adsdk): its HTTP task queue.
package com.uniplay.adsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.uniplay.adsdk.parser.AdParser;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * POSTs the entity to url on a thread of its own (so no task waits behind another) and hands
     * the TaskEntity to the listener on the main thread: onResult with the parsed answer, or
     * onError when the request or the parsing failed.
     */
    public static void AddTaskToQueueHead(final String url, final HttpEntity entity, final int taskId,
                                          final AdParser parser, final TaskEntity.OnResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TaskEntity task = new TaskEntity(taskId);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    entity.writeTo(out);
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    task.outObject = parser.parse(body.toString("UTF-8"));
                } catch (Exception e) {
                    Log.w("HttpUtil", "task " + taskId + " failed", e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.outObject != null) {
                            listener.onResult(task);
                        } else {
                            listener.onError(task);
                        }
                    }
                });
            }
        }).start();
    }
}
