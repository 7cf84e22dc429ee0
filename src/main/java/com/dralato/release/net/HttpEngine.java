/*
 * Performs one blocking HTTP exchange for a Request. It builds the body from the raw string or the
 * form-encoded params, appends it to the URL for GET or writes it for POST, sets timeouts and
 * headers, then reads the reply. The shared instance has no fields of its own, so calls from
 * separate NetTask threads share no connection data. Reading a 200 body is handed to
 * CrashHttpEngine.
 */
package com.dralato.release.net;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a Request over HttpURLConnection. Like CrashHttpEngine, whose reply reading it shares,
 * every outcome comes back as a string: the body on 200, "responseCode=N" otherwise, or the
 * exception message.
 */
public class HttpEngine {

    public enum Method {
        GET, POST
    }

    private static final String TAG = "YYReleaseSDK";
    private static final String CHARSET = "UTF-8";
    /**
     * Twenty seconds, used for both connecting and reading.
     */
    private static final int TIME_OUT = 20 * 1000;
    private static final HttpEngine INSTANCE = new HttpEngine();

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    public String executeRequest(Request request) {
        // A missing request or url returns null instead of a message; JsonResponse then routes
        // that null to requestError.
        if (request == null || request.getUrl() == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            String raw = request.getRawString();
            String body = raw == null ? encodeParams(request.getParams()) : raw;
            // Any method other than GET, a null method included, is sent as POST.
            boolean post = request.getMethod() != Method.GET;
            String url = request.getUrl();
            // For GET the body becomes the query: with url path?x=1 and params k=v, the url
            // becomes path?x=1&k=v. An empty body leaves the url unchanged.
            if (!post && body.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + body;
            }
            Log.e(TAG, "doRequest url : " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            // The form content type is set only when params were encoded; a raw body gets only
            // what getHeader supplies.
            if (raw == null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            }
            Map<String, String> header = request.getHeader();
            // Headers are applied after the content type, so a Content-Type entry in the map
            // replaces it.
            if (header != null) {
                for (String key : header.keySet()) {
                    connection.setRequestProperty(key, header.get(key));
                }
            }
            connection.setUseCaches(false);
            if (post) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes(CHARSET));
                os.close();
            }
            int code = connection.getResponseCode();
            // Any status other than 200, 201 and 204 included, comes back as text such as
            // responseCode=404 instead of a body.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "doRequest Error. code : " + code);
                return String.format("responseCode=%s", code);
            }
            return CrashHttpEngine.getInstance().readResponse(connection);
        } catch (Exception e) {
            Log.e(TAG, "doRequest error", e);
            // An exception becomes its message, which can be null, so callers get failures as
            // plain text in the same channel as bodies.
            return e.getMessage();
        } finally {
            // Runs on every path, the early returns and the exception included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins params as k1=v1&k2=v2 in the map's iteration order, URL-encoding keys and values. A
     * null value becomes k=, and a null or empty map gives an empty string.
     */
    private String encodeParams(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(key, CHARSET))
                        .append('=').append(URLEncoder.encode(value == null ? "" : value, CHARSET));
            }
        }
        return sb.toString();
    }
}
