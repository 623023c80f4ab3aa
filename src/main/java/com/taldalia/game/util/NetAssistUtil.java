/*
 * Maps the active connection to a small integer that also indexes NAMES, so getNetworkTypeStr
 * turns 4 into "4G" and 0 into "UNKNOWN". The code and the array must stay in step if a kind is
 * added. It uses the older NetworkInfo API, which needs the network-state permission; without it,
 * the call throws and the result is 0.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The active network's kind: 0 none or unknown, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G.
 */
public class NetAssistUtil {
    /**
     * Each index equals a code from getNetworkType, so the order of this array matters.
     */
    private static final String[] NAMES = {"UNKNOWN", "WIFI", "2G", "3G", "4G", "5G"};

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Any WiFi connection is 1 whatever its subtype. Other non-cellular types fall through
            // to the subtype switch and get 0 unless their subtype matches a cellular constant.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // Calls carried over WiFi as cellular (IWLAN) count as 4G here.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return 4;
                // The constant is inlined at compile time, so this case still compiles for older
                // devices and simply never matches on them.
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetworkTypeStr(Context context) {
        // Always in range, since getNetworkType returns only 0 to 5.
        return NAMES[getNetworkType(context)];
    }
}
