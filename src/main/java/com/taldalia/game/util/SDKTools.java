/*
 * Reads from two sources. Channel values come through the parent's getConfig with the argument 2,
 * whose meaning lives in the parent. Ad values come from a JSON asset that is parsed once into the
 * static adConfig and then served from memory by the static getters. The asset is read lazily on
 * the first getter call and kept for the life of the process. A failed read is not cached, so the
 * next call tries again.
 */
package com.taldalia.game.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The data SDK's settings: channel values from the SDK's config (com.taldalia.sdk.SDKTools) and
 * the ad values from the assets' taldalia_ad_config.json.
 */
public class SDKTools extends com.taldalia.sdk.SDKTools {
    private static final String AD_CONFIG_FILE_NAME = "taldalia_ad_config.json";
    private static SDKTools instance;
    /**
     * Null until the first successful parse; access to it is guarded because getFromJSON is static
     * synchronized.
     */
    private static JSONObject adConfig;

    public static SDKTools getInstance() {
        if (instance == null)
            instance = new SDKTools();
        return instance;
    }

    public String getAppointParams(Context context, String key) {
        return getConfig(context, key, 2);
    }

    /**
     * TALDALIA_PUBLIC_KEY from the config (no key value is kept in this project).
     */
    public String getPublicKey(Context context) {
        return getConfig(context, "TALDALIA_PUBLIC_KEY", 2);
    }

    public static String getPlatformFromJSON(Context context) {
        return getFromJSON(context, "platform");
    }

    public static String getProjectIdFromJSON(Context context) {
        return getFromJSON(context, "project_id");
    }

    public static String getDPChannelIDFromJSON(Context context) {
        return getFromJSON(context, "dp_channel_id");
    }

    public static String getAPChannelIDFromJSON(Context context) {
        return getFromJSON(context, "ap_channel_id");
    }

    public static String getADChannelIDFromJSON(Context context) {
        return getFromJSON(context, "ad_channel_id");
    }

    public static String getADExtensionFromJSON(Context context) {
        return getFromJSON(context, "ad_extension");
    }

    /**
     * A value of the ad config, read once; "" when it or the file is missing.
     */
    private static synchronized String getFromJSON(Context context, String key) {
        // Checked under the class lock, so concurrent first calls parse the file only once.
        if (adConfig == null) {
            try {
                InputStream in = context.getAssets().open(AD_CONFIG_FILE_NAME);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                // The whole file is buffered, then decoded as UTF-8. A file whose top level is not
                // an object throws and is treated like a missing file.
                adConfig = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                // Returns "" without caching, so every later call reads the file again until one
                // succeeds.
                return "";
            }
        }
        // optString gives "" for a missing key and turns non-string values into text; a number 12
        // becomes "12".
        return adConfig.optString(key);
    }
}
