/*
 * Sends a blocking POST: it joins the configured base URL with path, writes body as UTF-8 and
 * returns the response body decoded as UTF-8. A non-200 status or any exception is logged and
 * turned into "", so an empty result means either failure or an empty reply.
 */
package com.taldalia.sdk.utils;

import android.content.Context;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts to the SDK's server, whose base URL is TALDALIA_SERVER_URL in the config.
 */
public class HttpUtils {

    /**
     * Posts body to the server's path; the answer's text, or "" when the request fails.
     *
     * @param contentType e.g. "application/json" or "application/x-www-form-urlencoded"
     */
    public static String post(Context context, String path, String body, String contentType) {
        HttpURLConnection conn = null;
        try {
            // Plain concatenation; no slash is added between the base URL and path.
            URL url = new URL(SDKTools.getConfig(context, "TALDALIA_SERVER_URL", 2) + path);
            conn = (HttpURLConnection) url.openConnection();
            // Each timeout is 5000 ms, so a stalled connect or read ends after about 5 s and the
            // method returns "".
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only exactly 200 counts, so 201 or 204 also return "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                TaldaLiaLog.e("post " + path + " http " + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            TaldaLiaLog.e("post " + path + " failed: " + e);
            return "";
        } finally {
            // Runs on every path, including both early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
