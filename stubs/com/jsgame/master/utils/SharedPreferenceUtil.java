// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The master SDK's values kept in the app's SharedPreferences, typed by the value given. */
public class SharedPreferenceUtil {
    private static final String FILE = "jsmaster_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored value of key, of the type of defValue (Boolean, else String). */
    public static Object getPreference(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        if (defValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defValue);
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }
}
