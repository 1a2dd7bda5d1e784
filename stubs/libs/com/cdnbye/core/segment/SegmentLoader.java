package com.cdnbye.core.segment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for com.cdnbye.core.segment.SegmentLoader (the SDK's HTTP segment loader), only the
 * members the scheduler calls. Each load is a real GET of the segment's URL with the given
 * headers, on a background thread; the callback gets the body (status 200, or 206 when a Range was
 * asked, as a 200 then is the whole segment, not the rest) or a failure. cancelAll() breaks the
 * connections open at that moment, which then fail.
 */
public class SegmentLoader {

    public interface Callback {
        void onResponse(byte[] data, String contentType);

        void onFailure();
    }

    private static final Set<HttpURLConnection> open = ConcurrentHashMap.newKeySet();
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "segment-loader");
        t.setDaemon(true);
        return t;
    });

    public static void load(final Segment segment, final Map<String, String> headers, final Callback callback) {
        pool.execute(() -> {
            byte[] data = null;
            String contentType = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(segment.getUrlString()).openConnection();
                open.add(conn);
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(15 * 1000);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                int code = conn.getResponseCode();
                if (code == 206 || code == 200 && (headers == null || !headers.containsKey("Range"))) {
                    try (InputStream in = conn.getInputStream()) {
                        data = in.readAllBytes();
                    }
                    contentType = conn.getContentType();
                }
            } catch (IOException e) {
                data = null;
            } finally {
                if (conn != null) {
                    open.remove(conn);
                    conn.disconnect();
                }
            }
            if (data != null) {
                callback.onResponse(data, contentType);
            } else {
                callback.onFailure();
            }
        });
    }

    public static void cancelAll() {
        for (HttpURLConnection conn : open) {
            conn.disconnect();
        }
    }
}
