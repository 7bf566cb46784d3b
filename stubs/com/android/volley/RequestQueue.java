// Stand-in for Volley's request queue (made by Volley.newRequestQueue): add(request) fetches the
// url with HttpURLConnection on a thread of its own and hands the body, or the failure, to the
// request's listeners on the main thread.
package com.android.volley;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each add gets a thread of its own, with no cache or retry, unlike Volley's shared dispatcher
 * threads. Any failure, including a non-2xx reply, goes to errorListener.
 */
public class RequestQueue {
    private final Handler mainHandler;

    public RequestQueue(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void add(final StringRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch(request.url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onResponse(body);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.errorListener.onErrorResponse(e);
                        }
                    });
                }
            }
        }, "request-queue").start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Always decodes as UTF-8, whereas Volley's StringRequest uses the response's
                // charset header and ISO-8859-1 when there is none.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
