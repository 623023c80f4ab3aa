package com.taldalia.game.util;

import android.content.Context;

/**
 * The Google advertising id, read through Play services' AdvertisingIdClient when the app
 * holds it (found by name, as the SDK does not link Play services). Call it off the main thread.
 */
public class DeviceUtils {

    /**
     * @return the advertising id, "" without Play services or when it cannot be read
     */
    public static String getGoogleAdId(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
