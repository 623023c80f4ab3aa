/*
 * Reads and writes one private preferences file and picks the typed getter or setter by the
 * runtime class of the value. Writes use apply, so they go to disk in the background, while reads
 * in the same process already see them.
 */
package com.taldalia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps between runs, typed by the value (or the default) given.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "taldalia_sdk";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, Double included, is stored as its String.valueOf text, and null is
            // stored as the string "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * The stored value of the default's type, or the default when none is stored.
     */
    public static Object getParamOtherWay(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            // The default's type must match the stored type: a key stored as a String read with an
            // Integer default throws ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reaches this line and reads a String, giving null when the key is absent.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
