// Stand-in for the channel's ad service (the ad plugin TaldaLiaAdPublisher loads by the class name in
// TALDALIA_AD_PLUGIN). Plain: loaded state is computed from the ad ids it is given.
package com.taldalia.channel;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.IAdPlugin;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.utils.SharedPreferencesUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Its init stores the IAA init status (iaa_init_status, read by extension code 1141040).
 * Loading an ad id marks it loaded; showing succeeds only for a loaded id and uses it up.
 */
public class ChannelAdPlugin implements IAdPlugin {

    private static final String TAG = "ChannelAdPlugin";
    private final Set<String> loaded = new HashSet<String>();

    public ChannelAdPlugin() {
        SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(), "iaa_init_status", true);
    }

    @Override
    public void loadAd(String adId, ResultListener listener) {
        Log.d(TAG, "loadAd " + adId);
        if (TextUtils.isEmpty(adId)) {
            listener.onFailResult(-1, "empty ad id");
            return;
        }
        loaded.add(adId);
        listener.onSuccessResult(0, adId);
    }

    @Override
    public boolean ifLoaded(String adId) {
        return loaded.contains(adId);
    }

    @Override
    public void showAd(String adId, ResultListener listener) {
        Log.d(TAG, "showAd " + adId);
        if (loaded.remove(adId)) {
            listener.onSuccessResult(0, adId);
        } else {
            listener.onFailResult(-1, "ad not loaded: " + adId);
        }
    }

    @Override
    public void loadAndShow(String adId, ResultListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onFailResult(-1, "empty ad id");
            return;
        }
        loaded.add(adId);
        showAd(adId, listener);
    }
}
