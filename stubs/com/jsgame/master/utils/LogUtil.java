// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.utils;

import android.util.Log;

/** The master SDK's log: info under its own tag, errors under the caller's. */
public class LogUtil {
    private static final String TAG = "JSMaster";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
