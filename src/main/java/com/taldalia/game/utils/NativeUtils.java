package com.taldalia.game.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The data SDK's signing, and the place of its hidden key.
 */
public class NativeUtils {

    /**
     * The report's signature: the MD5 hex (lower case) of content followed by secret.
     */
    public static String getSign(Context context, String content, String secret) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((content + secret).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * In the real product this decodes a hidden key from s. This is a stand-in: it decodes
     * nothing and yields no key (null), so IntegratedataSDK.getUploadParamstoJson returns "".
     */
    public static String ofxhfuLfj(Context context, String s) {
        return null;
    }
}
