/*
 * Sends HTTP GETs and url-encoded form POSTs on a shared pool of daemon threads, and hands back a
 * Future holding the status code and the raw body. The WebView's cookies for the URL are read on
 * the calling thread. A worker thread then opens the connection, swaps in the api.origin host if
 * that property is set, writes the form, reads the whole response, and always disconnects. get,
 * postForm and sendRequest all pass through request, so they behave the same apart from whether a
 * form is given.
 */
package network;

import http.HttpResponse;

import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's own requests to the portal, sent off the main thread with the WebView's cookies for
 * the URL. Redirects are not followed, so callers see them. The system property api.origin, when
 * set (e.g. http://127.0.0.1:8080), replaces the scheme, host and port of every URL.
 */
public class ApiClient {
    /**
     * A cached pool creates threads as they are needed and reuses idle ones, with no upper bound.
     * The threads are daemons, so pending requests never keep the JVM alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ApiClient");
        thread.setDaemon(true);
        return thread;
    });

    public Future<HttpResponse> get(String url) {
        return request(url, null);
    }

    public Future<HttpResponse> postForm(String url, Map<String, String> formData) {
        return request(url, formData);
    }

    /**
     * Behaves exactly like postForm; a null formData turns it into a GET.
     */
    public Future<HttpResponse> sendRequest(String url, Map<String, String> formData) {
        return request(url, formData);
    }

    /** A GET when formData is null, else a form POST; fields whose value is null are left out. */
    public Future<HttpResponse> request(String url, Map<String, String> formData) {
        // Cookies are captured at call time on the caller's thread, so cookies set after this call
        // are not sent with this request.
        String cookies = CookieManager.getInstance().getCookie(url);
        return executor.submit(() -> send(url, formData, cookies));
    }

    private static HttpResponse send(String url, Map<String, String> formData, String cookies)
            throws IOException {
        // The property is read on every request, so setting or clearing it affects all later
        // requests without rebuilding the client.
        String origin = System.getProperty("api.origin");
        URL target = new URL(url);
        if (origin != null) {
            target = new URL(new URL(origin), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        // With redirects off, a 302 comes back as code 302 with its own body, and the caller
        // decides what to do.
        connection.setInstanceFollowRedirects(false);
        // Connecting and each read wait at most 10 s. A timeout throws, and the Future's get
        // reports it as an ExecutionException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        try {
            if (formData != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : formData.entrySet()) {
                    if (field.getValue() == null) {
                        continue;
                    }
                    // The separator goes only before the second and later fields, in the map's
                    // iteration order. For example, {a="1 2", b=null, c="x"} gives "a=1+2&c=x". An
                    // empty or all-null map still sends a POST with an empty body.
                    form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written and its stream closed before getResponseCode, which is the
                // call that completes the request.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, so error pages are returned
            // rather than thrown. That stream can be null when there is no body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // With no stream, the response carries an empty byte array, never null.
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(code, body.toByteArray());
        } finally {
            // Runs on success and on any IOException, so the connection is released either way.
            connection.disconnect();
        }
    }
}
