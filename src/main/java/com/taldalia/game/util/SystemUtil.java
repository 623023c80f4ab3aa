/*
 * Stateless static readers for device, SIM, app and locale values. Each reader that can fail
 * catches the failure and returns "", so callers can drop the result straight into a report. The
 * readers are independent and need no call order. The Build and Locale readers read process-wide
 * values and take no context.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device and app values the data reports carry, read from Android.
 */
public class SystemUtil {

    /**
     * The wlan0 hardware address as "aa:bb:..", "" when there is none.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only an interface named wlan0, in any letter case, with a hardware address
                // counts; the first such interface wins.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Two lower-case hex digits per byte, joined by colons. Bytes 0x0A and 0xFF
                    // give "0a:ff", because %02x formats a negative byte as unsigned.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * True for a large or xlarge screen.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, and the comparison counts LARGE and the higher XLARGE
        // as a pad, while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getMcc(Context context) {
        String operator = getSimOperator(context);
        // The SIM operator string is the three-digit MCC followed by the MNC, so "46001" gives
        // "460" here and "01" from getMnc. A string of three characters or fewer gives "" for
        // both.
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = getSimOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only; versionName is null when the app
            // declares none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        // Gives the language code alone, without country, so an en-US default yields "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * The system's default HTTP user agent, "" when unset.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
