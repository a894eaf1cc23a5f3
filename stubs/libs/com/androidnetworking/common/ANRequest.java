// Stand-in for Fast Android Networking's POST request (see AndroidNetworking.java): the body is
// sent as given; a 2xx reply goes to onResponse, anything else to onError.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {
    private static ExecutorService executor;
    private final String url;
    private String contentType = "application/octet-stream";
    private byte[] body = new byte[0];
    private Object tag;

    public ANRequest(String url) {
        this.url = url;
    }

    public static synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    public ANRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ANRequest addByteBody(byte[] body) {
        this.body = body;
        return this;
    }

    /**
     * The tag is stored but never read in this stub, so nothing can act on it. In Fast Android
     * Networking a tag lets pending requests be cancelled as a group.
     */
    public ANRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The priority is ignored and requests run in the order the two-thread pool takes them. In
     * Fast Android Networking the priority decides which queued request runs first.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsString(final StringRequestListener listener) {
        start();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int code = conn.getResponseCode();
                boolean ok = code >= 200 && code < 300;
                String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
                if (ok) {
                    main.post(() -> listener.onResponse(text));
                } else {
                    main.post(() -> listener.onError(new ANError(code, text, "responseFromServerError")));
                }
            } catch (IOException e) {
                main.post(() -> listener.onError(new ANError(0, null, "connectionError")));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString(StandardCharsets.UTF_8.name());
        }
    }
}
