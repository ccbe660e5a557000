/*
 * Runs HTTP requests off the main thread and returns their results on it. get starts a new thread
 * for each call and builds the query URL from AjaxParams. It then calls the blocking send and
 * posts either the body or the exception to the AjaxCallBack through a Handler on the main looper.
 * send opens one HttpURLConnection and writes a UTF-8 form body when given one. It returns the
 * body of a 200 response and throws any other status as HttpError, so get can pass the code on.
 */
package com.syvidex.afinal;

import android.os.Handler;
import android.os.Looper;

import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP 请求：后台线程发送，结果回到主线程
 */
public class FinalHttp {

    /**
     * Bound to the main looper, so every callback from get runs on the UI thread, whichever worker
     * thread finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET with the params as query. The body String goes to onSuccess; any error to onFailure with
     * the HTTP code (0 when there was none).
     */
    public void get(final String url, final AjaxParams params, final AjaxCallBack<Object> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query is the params' toString after "?"; passing a null postBody makes
                    // send issue a GET.
                    final String body = send(url + "?" + params, null);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    // A non-200 status gives its code, such as 404; timeouts and other I/O errors
                    // give 0.
                    final int code = e instanceof HttpError ? ((HttpError) e).code : 0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null".
                            callBack.onFailure(e, code, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * One blocking request: a form POST when postBody is not null, else a GET. Returns the body.
     */
    public static String send(String url, String postBody) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (postBody != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(postBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, counts as a
            // failure, and the body is never read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpError(code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on both the return and the throw paths, so no connection is left open.
            conn.disconnect();
        }
    }

    /**
     * Carries the status code through the IOException signature of send.
     */
    private static class HttpError extends IOException {
        final int code;

        HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
