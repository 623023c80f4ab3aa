package com.lib.csmaster.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Application base for games on the QuickSDK channel; the manifest names a subclass of it
 * (JSMasterApplication), whose onCreate must call this one.
 */
public class ChannelQuickSDKApplication extends Application {
    private static final String TAG = ChannelQuickSDKApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate " + getPackageName());
    }
}
