package com.taldalia.game.util;

import android.content.Context;

/**
 * The data SDK's stored values, kept with the SDK's own.
 */
public class SharedPreferencesUtils extends com.taldalia.sdk.utils.SharedPreferencesUtils {

    public static Object getParam(Context context, String key, Object defaultObject) {
        return getParamOtherWay(context, key, defaultObject);
    }
}
