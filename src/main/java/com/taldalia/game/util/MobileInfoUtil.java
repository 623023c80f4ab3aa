/*
 * Returns the IMEI only when the platform allows it, and otherwise an empty string, so callers
 * never get null.
 */
package com.taldalia.game.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEI where Android still gives it to apps (before Android 10, with
 * READ_PHONE_STATE granted), else "".
 */
public class MobileInfoUtil {

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            // From Android 10 the read is refused to ordinary apps, and before that it needs
            // READ_PHONE_STATE. Either case returns "" without touching TelephonyManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                    Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any failure, including a missing telephony service, also yields "".
            return "";
        }
    }
}
