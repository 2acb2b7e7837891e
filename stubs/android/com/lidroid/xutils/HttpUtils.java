// Stands in for xUtils 2 (com.lidroid.xutils) HttpUtils: form POSTs and file downloads over
// HttpURLConnection on background threads, reported to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int TIMEOUT = 15000;
    private static final long PROGRESS_INTERVAL = 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils's send, which returns an HttpHandler; a request here cannot
     * be cancelled, so onCancelled is never called.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(() -> {
            mainHandler.post(callBack::onStart);
            try {
                HttpURLConnection conn = open(url);
                conn.setRequestMethod(method.name());
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] body = formBody(params).getBytes("UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                checkStatus(conn);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, buffer, -1, null);
                }
                conn.disconnect();
                final String result = buffer.toString("UTF-8");
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<String>(result)));
            } catch (IOException | HttpException e) {
                // The first IOException fails the request; xUtils retries failed requests a
                // configurable number of times before calling onFailure.
                fail(callBack, e);
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(() -> {
            mainHandler.post(callBack::onStart);
            try {
                final File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                HttpURLConnection conn = open(url);
                checkStatus(conn);
                long total = conn.getContentLengthLong();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, total, callBack);
                }
                conn.disconnect();
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
            } catch (IOException | HttpException e) {
                fail(callBack, e);
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
        int status = conn.getResponseCode();
        if (status >= 300) {
            conn.disconnect();
            // The status code is kept only in the message text; xUtils's HttpException also
            // carries it as its exception code.
            throw new HttpException(status + " " + conn.getResponseMessage());
        }
    }

    private static String formBody(RequestParams params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String[] param : params.getBodyParams()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], "UTF-8"));
            if (param[1] != null) {
                body.append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        return body.toString();
    }

    /** Copies in to out; with a callback, reports progress at most once a second and at the end. */
    private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> callBack)
            throws IOException {
        byte[] chunk = new byte[8192];
        long current = 0;
        long lastReport = 0;
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (callBack != null && now - lastReport >= PROGRESS_INTERVAL) {
                lastReport = now;
                final long done = current;
                // Only download progress is reported, so isUploading is always false; xUtils also
                // reports upload progress with it set to true.
                mainHandler.post(() -> callBack.onLoading(total, done, false));
            }
        }
        if (callBack != null) {
            final long done = current;
            mainHandler.post(() -> callBack.onLoading(total, done, false));
        }
    }

    private void fail(final RequestCallBack<?> callBack, Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
        final String msg = e.getMessage();
        mainHandler.post(() -> callBack.onFailure(error, msg));
    }
}
