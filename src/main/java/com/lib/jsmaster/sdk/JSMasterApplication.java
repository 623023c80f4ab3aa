/*
 * Application subclass whose onCreate only defers to the ChannelQuickSDKApplication base class.
 */
package com.lib.jsmaster.sdk;

import com.lib.csmaster.sdk.ChannelQuickSDKApplication;

public class JSMasterApplication extends ChannelQuickSDKApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
