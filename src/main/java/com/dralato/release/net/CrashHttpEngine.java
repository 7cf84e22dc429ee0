/*
 * Sends crash uploads over HttpURLConnection through one shared instance created lazily by a
 * holder class. executeRequest picks the path: a request without a file sends its raw string as
 * the body, and one with a file sends a multipart/form-data body of text fields followed by the
 * file part. Both paths POST with connect and read timeouts of 20 seconds. Each returns the
 * response body on HTTP 200, "responseCode=<code>" on any other status, or the exception message
 * when anything throws. Each call opens and disconnects its own connection, so nothing is carried
 * between requests.
 */
package com.dralato.release.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class CrashHttpEngine {

    private static final String TAG = "YYReleaseSDK";
    private static final String CHARSET = "UTF-8";
    /**
     * Milliseconds, 20 * 1000 = 20000, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 20 * 1000;

    private CrashHttpEngine() {
    }

    public static CrashHttpEngine getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns null without any network work when the request or its URL is null; otherwise the
     * presence of a file chooses between the raw body path and the multipart path.
     */
    public String executeRequest(CrashUploadRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        if (request.getFile() == null) {
            return executeJsonRequest(request);
        }
        return executeFileRequest(request);
    }

    private String executeJsonRequest(CrashUploadRequest request) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        try {
            Log.e(TAG, "doCrashJsonRequest url : " + request.getUrl());
            Log.e(TAG, "doCrashJsonRequest Body : " + request.getRawString());
            // Any Content-Type for this body comes only from the request's own headers, because
            // none is set here.
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            Map<String, String> header = request.getHeader();
            if (header != null) {
                for (String key : header.keySet()) {
                    connection.setRequestProperty(key, header.get(key));
                }
            }
            // Asks the server for an uncompressed body, though readResponse still unwraps gzip if
            // the server compresses it anyway.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            os = connection.getOutputStream();
            String raw = request.getRawString();
            // A null raw string is sent as an empty body.
            os.write((raw == null ? "" : raw).getBytes(CHARSET));
            os.flush();

            // getResponseCode completes the exchange and waits up to the read timeout; only 200
            // counts as success, so a 201 or 204 returns the responseCode string.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return readResponse(connection);
            }
            Log.e(TAG, "doCrashJsonRequest Error. code : " + code);
            return String.format("responseCode=%s", code);
        } catch (Exception e) {
            Log.e(TAG, "doCrashJsonRequest error", e);
            return e.getMessage();
        } finally {
            // Runs on success, error status and exception alike, so the stream and connection are
            // released on every path.
            closeQuietly(os);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String executeFileRequest(CrashUploadRequest request) {
        Log.e(TAG, "doCrashFileRequest url : " + request.getUrl());
        Log.e(TAG, "doCrashFileRequest Body : " + request.getParams());
        File file = request.getFile();
        // A missing path or a directory returns null before any connection is opened, the same
        // result as an invalid request.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        HttpURLConnection connection = null;
        DataOutputStream os = null;
        try {
            // A UUID has 36 characters including four hyphens, so removing them leaves 32 hex
            // characters after the fixed prefix.
            String boundary = "----SDKFileBoundary" + UUID.randomUUID().toString().replace("-", "");
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            os = new DataOutputStream(connection.getOutputStream());
            Map<String, String> paramMap = request.getParams();
            // Text fields come first, then the file part, and the closing boundary with its two
            // trailing hyphens ends the body.
            writeFormFields(os, boundary, paramMap);
            writeFileField(os, boundary, request.getFileFieldName(), file);
            os.writeBytes("--" + boundary + "--\r\n");
            os.flush();

            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return readResponse(connection);
            }
            Log.e(TAG, "doCrashFileRequest Error. code : " + code);
            return String.format("responseCode=%s", code);
        } catch (Exception e) {
            Log.e(TAG, "doCrashFileRequest error", e);
            return e.getMessage();
        } finally {
            closeQuietly(os);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A null map writes no fields; fields go out in the map's own key order.
     */
    private void writeFormFields(DataOutputStream os, String boundary, Map<String, String> paramMap) throws Exception {
        if (paramMap == null) {
            return;
        }
        for (String key : paramMap.keySet()) {
            writeFormField(os, boundary, key, paramMap.get(key));
        }
    }

    /**
     * Each text part is a boundary line, headers, a blank line, then the UTF-8 value; a null value
     * becomes an empty part.
     */
    private void writeFormField(DataOutputStream os, String boundary, String name, String value) throws Exception {
        os.writeBytes("--" + boundary + "\r\n");
        os.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        os.writeBytes("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n");
        os.write((value == null ? new byte[0] : value.getBytes(CHARSET)));
        os.writeBytes("\r\n");
    }

    /**
     * Streams the file in 8 KB chunks rather than loading it whole; the input is closed even when
     * a write fails, and that exception still reaches the caller.
     */
    private void writeFileField(DataOutputStream os, String boundary, String fieldName, File file) throws Exception {
        os.writeBytes("--" + boundary + "\r\n");
        os.writeBytes("Content-Disposition: form-data; name=\"" + fieldName
                + "\"; filename=\"" + file.getName() + "\"\r\n");
        os.writeBytes("Content-Type: application/octet-stream\r\n\r\n");

        BufferedInputStream fis = null;
        try {
            fis = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            closeQuietly(fis);
        }
        os.writeBytes("\r\n");
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8, wrapping the stream in
     * GZIPInputStream when Content-Encoding contains gzip.
     */
    String readResponse(HttpURLConnection connection) throws Exception {
        String contentEncoding = connection.getContentEncoding();
        InputStream is = connection.getInputStream();
        if (contentEncoding != null && contentEncoding.contains("gzip")) {
            is = new GZIPInputStream(is);
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            String response = new String(baos.toByteArray(), CHARSET);
            Log.e(TAG, "doCrashRequest Response : " + response);
            return response;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Close failures are swallowed so cleanup in finally blocks cannot replace the request's
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * getInstance loads this class on first use, and class loading creates INSTANCE exactly once
     * across threads.
     */
    private static class Holder {
        private static final CrashHttpEngine INSTANCE = new CrashHttpEngine();
    }
}
