// Stand-in for xUtils 2's HttpUtils (not served by any registry): real HTTP through HttpURLConnection on a
// background thread, every callback on the main looper, and a GET answer served again for the same URL
// while the cache expiry lasts.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** url → {answer, time it was stored} */
    private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
    private static long defaultCacheExpiry = 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeout;
    private long currentCacheExpiry = defaultCacheExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
        currentCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentCacheExpiry = expiry;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * xUtils returns an HttpHandler from send, through which the request can be cancelled; this
     * stub returns nothing, so a started request always runs to its callback.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        mainHandler.post(callBack::onStart);
        final boolean cached = method == HttpRequest.HttpMethod.GET && currentCacheExpiry > 0;
        final long expiry = currentCacheExpiry;
        EXECUTOR.execute(() -> {
            try {
                String body = cached ? fromCache(url, expiry) : null;
                if (body == null) {
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod(method.name());
                    if (params != null && !params.getBodyParams().isEmpty()) {
                        writeBody(conn, params.getBodyParams());
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(conn, out, null);
                    body = out.toString("UTF-8");
                    if (cached) {
                        synchronized (CACHE) {
                            CACHE.put(url, new Object[]{body, System.currentTimeMillis()});
                        }
                    }
                }
                @SuppressWarnings("unchecked") final ResponseInfo<T> info = new ResponseInfo<T>((T) body);
                mainHandler.post(() -> callBack.onSuccess(info));
            } catch (IOException e) {
                fail(callBack, e);
            }
        });
    }

    /**
     * As with send, no HttpHandler is returned here, unlike xUtils, and the target file is always
     * written from the start rather than resumed.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            File file = new File(target);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(open(url), out, callBack);
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
            } catch (IOException e) {
                fail(callBack, e);
            }
        });
    }

    private static String fromCache(String url, long expiry) {
        synchronized (CACHE) {
            Object[] entry = CACHE.get(url);
            boolean fresh = entry != null && System.currentTimeMillis() - (Long) entry[1] < expiry;
            return fresh ? (String) entry[0] : null;
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    /** Form-encoded text, or multipart/form-data as soon as one parameter is a file. */
    private static void writeBody(HttpURLConnection conn, Map<String, Object> params) throws IOException {
        conn.setDoOutput(true);
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
            return;
        }
        String boundary = "----xutils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, Object> p : params.entrySet()) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
            if (p.getValue() instanceof File) {
                File file = (File) p.getValue();
                out.write((head + "; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                out.write((head + "\r\n\r\n" + p.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.flush();
    }

    /** Copies the answer of a successful request, telling the callback of the progress when there is one. */
    private void copy(HttpURLConnection conn, OutputStream out, final RequestCallBack<?> progress) throws IOException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
        }
        final long total = conn.getContentLengthLong();
        long current = 0;
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                current += n;
                if (progress != null) {
                    final long done = current;
                    mainHandler.post(() -> progress.onLoading(total, done, false));
                }
            }
        }
    }

    private void fail(final RequestCallBack<?> callBack, final IOException e) {
        mainHandler.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
    }
}
