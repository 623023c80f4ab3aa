/*
 * Heuristic emulator check that reads only static Build constants; the context argument is never
 * used.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build's fingerprint, model, maker and hardware.
 */
public class CheckEmulatorUtils {

    public static boolean isEmulator(Context context) {
        // Stops at the first matching sign. A device whose build values match none of these checks
        // gets false.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }
}
