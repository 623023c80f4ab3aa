package com.taldalia.demo;

import android.content.Context;

import com.lib.jsmaster.sdk.JSMasterApplication;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;

/**
 * The game's application: the channel's application, with the extension plugin attached.
 */
public class GameApplication extends JSMasterApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TaldaLiaPlugins.getInstance().onAppAttach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameMain.print("GameApplication.onCreate");
    }
}
