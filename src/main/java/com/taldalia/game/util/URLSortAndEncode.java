package com.taldalia.game.util;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a form body from a map: keys sorted, keys and values URL-encoded ("k=v&k2=v2"), with
 * space as %20, '*' as %2A and '~' kept.
 */
public class URLSortAndEncode {

    public static String encrypt(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
