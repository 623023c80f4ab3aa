/*
 * Lazily created singleton that opens a package's details page in the installed market and reports
 * the outcome to the game as extension code 1021.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Opens an app's page in the installed app market (extension code 1021).
 */
public class MarketUtils {

    private static MarketUtils instance;

    public static MarketUtils getTools() {
        if (instance == null) {
            instance = new MarketUtils();
        }
        return instance;
    }

    /**
     * Starts market://details?id=pkg (the game's own package when pkg is empty) and answers 1021.
     */
    public void launchAppDetail(Context context, String pkg) {
        try {
            // An empty or null pkg falls back to the game's own package name.
            String id = TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
            // Lets a non-activity context, such as the application context, start the market.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1021, true, id);
        } catch (Exception e) {
            TaldaLiaLog.e("launchAppDetail error: " + e.toString());
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1021, false, e.toString());
        }
    }
}
