/*
 * Performs one blocking HTTP POST per call; LogUploadTask and WhitelistSyncTask call it from
 * doInBackground. Every failure collapses into a null return, so no exception reaches callers, and
 * the connection is released on every path.
 */
package com.jd.jr.risk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts to the risk server (certificate, whitelist and log upload requests).
 */
public class CertDownloader {

    /**
     * Used for both connecting and each read, so a stalled server yields null after about 15 s per
     * stage instead of hanging.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * POSTs the request as JSON {"data": data} and returns the answer's body as it came. Returns
     * null when the server cannot be reached or answers with a status other than 200.
     */
    public static byte[] postData(String url, String data) {
        HttpURLConnection connection = null;
        try {
            // The body is built before any connection opens, and its byte length is needed for
            // fixed-length mode below.
            byte[] body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Sends a Content-Length of body.length; writing any other number of bytes would fail
            // with an IOException, which gives null.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Any status other than 200, even another 2xx such as 204, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
                return answer.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is still null when new URL or openConnection throws; otherwise it is
            // disconnected on every path, the early null return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
