package com.taldalia.sdk;

import android.content.Context;

/**
 * Hears the SDK's events (see EventHandler).
 */
public interface IEventListener {
    void onEvent(Context context, int code, boolean isSucc, String strParams, Object objParams);
}
