package com.taldalia.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sy.log.manager.DataMangaer;

/**
 * Reads the SDK's settings.
 */
public class SDKTools {

    public static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";

    /**
     * @param type 1: the application's meta-data; 2 (and any other): the assets config file
     * @return the value, or "" when it is not set
     */
    public static String getConfig(Context context, String key, int type) {
        Object value = null;
        if (type == 1) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    value = appInfo.metaData.get(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            value = DataMangaer.getInstance().getAssetPropConfig(context, CONFIG_FILE_NAME).get(key);
        }
        return value == null ? "" : String.valueOf(value);
    }
}
