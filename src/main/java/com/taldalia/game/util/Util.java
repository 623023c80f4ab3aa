package com.taldalia.game.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;

/**
 * Device ids and map reading for the data reports.
 */
public class Util {

    /**
     * The OAID comes from the vendors' MSA identifier SDK, which is not part of this build: "".
     */
    public static String getOaid() {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The map's value for key, "" when there is none.
     */
    public static String getStringParams(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    public static String getImei(Context context) {
        return MobileInfoUtil.getIMEI(context);
    }
}
