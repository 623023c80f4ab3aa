// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.utils;

import android.content.Context;

/**
 * Switches the master server sends at login (e.g. clz_rpr), kept in the app's preferences through
 * SharedPreferenceUtil.
 */
public class ConfigUtil {

    /** The switch value stored under key; "" when the server sent none. */
    public static String getSWP(Context context, String key) {
        return (String) SharedPreferenceUtil.getPreference(context, key, "");
    }
}
