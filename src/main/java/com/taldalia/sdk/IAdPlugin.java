package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

/**
 * The ad plugin TaldaLiaAdPublisher loads by the class name in the config (TALDALIA_AD_PLUGIN);
 * it needs a public no-argument constructor.
 */
public interface IAdPlugin {

    void loadAd(String adId, ResultListener listener);

    boolean ifLoaded(String adId);

    void showAd(String adId, ResultListener listener);

    void loadAndShow(String adId, ResultListener listener);
}
