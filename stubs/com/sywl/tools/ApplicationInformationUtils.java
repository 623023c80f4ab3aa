package com.sywl.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.sywl.tools.deviceStr.IDevStrListener;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device-string library: a stable device string computed from the device's
 * ids (android id, brand, model, package) and kept in the app's preferences.
 */
public class ApplicationInformationUtils {
    private static final String PREFS = "sywl_dev_str";
    private static ApplicationInformationUtils instance;
    private Context appContext;

    public static synchronized ApplicationInformationUtils getInstance() {
        if (instance == null) {
            instance = new ApplicationInformationUtils();
        }
        return instance;
    }

    /** Keeps the application's context. */
    public void onAppAttach(Context base) {
        appContext = base;
    }

    /** The device string, computed once and kept; "" without a context. */
    public String getDevStr(Context context) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return "";
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String devStr = sp.getString("dev_str", "");
        if (devStr.length() == 0) {
            String ids = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + "|" + Build.BRAND + "|" + Build.MODEL + "|" + ctx.getPackageName();
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(ids.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                devStr = hex.toString();
            } catch (Exception e) {
                return "";
            }
            sp.edit().putString("dev_str", devStr).apply();
        }
        return devStr;
    }

    /** Answers with the device string, or fails when there is none. */
    public void initServerDevStr(Context context, IDevStrListener listener) {
        String devStr = getDevStr(context);
        if (devStr.length() == 0) {
            listener.onFailed(-1, "no context");
        } else {
            listener.onSuccess(devStr);
        }
    }
}
