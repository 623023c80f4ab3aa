/*
 * Finds one ad plugin by reflection and forwards load, loaded-check, show and load-and-show calls
 * to it. When there is no plugin, each listener call fails with code -1 and ifLoaded answers
 * false.
 */
package com.taldalia.sdk.plugin;

import android.text.TextUtils;

import com.taldalia.sdk.IAdPlugin;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Passes ad calls (extension codes 1040-1042, 1073) to the ad plugin named in the config's
 * TALDALIA_AD_PLUGIN; without one every call fails.
 */
public class TaldaLiaAdPublisher {

    private static final String TAG = "TaldaLiaAdPublisher";
    private static TaldaLiaAdPublisher instance;
    /**
     * Stays null until a load succeeds; while it is null, each call goes through plugin() again
     * and re-reads the config, so a missing or failed plugin is tried again on every call.
     */
    private IAdPlugin adPlugin;

    public static TaldaLiaAdPublisher getInstance() {
        if (instance == null) {
            instance = new TaldaLiaAdPublisher();
        }
        return instance;
    }

    /**
     * The configured plugin, loaded on first use; null when none is configured or it fails to load.
     */
    private IAdPlugin plugin() {
        if (adPlugin == null) {
            String name = SDKTools.getConfig(TaldaLiaSDK.getInstance().getContext(), "TALDALIA_AD_PLUGIN", 2);
            if (!TextUtils.isEmpty(name)) {
                try {
                    // The named class needs a public no-argument constructor and must implement
                    // IAdPlugin; a reflection error or ClassCastException lands in the catch and
                    // leaves adPlugin null.
                    adPlugin = (IAdPlugin) Class.forName(name).newInstance();
                } catch (Exception e) {
                    TaldaLiaLog.e(TAG + " load " + name + " error: " + e.toString());
                }
            }
        }
        return adPlugin;
    }

    public void loadAd(String adId, ResultListener listener) {
        if (plugin() == null) {
            listener.onFailResult(-1, "no ad plugin");
        } else {
            // Uses the field directly because plugin() has just confirmed it is non-null.
            adPlugin.loadAd(adId, listener);
        }
    }

    public boolean ifLoaded(String adId) {
        // Short-circuits, so without a plugin nothing is asked and the answer is false.
        return plugin() != null && adPlugin.ifLoaded(adId);
    }

    public void showAd(String adId, ResultListener listener) {
        if (plugin() == null) {
            listener.onFailResult(-1, "no ad plugin");
        } else {
            adPlugin.showAd(adId, listener);
        }
    }

    public void loadAndShow(String adId, ResultListener listener) {
        if (plugin() == null) {
            listener.onFailResult(-1, "no ad plugin");
        } else {
            adPlugin.loadAndShow(adId, listener);
        }
    }
}
