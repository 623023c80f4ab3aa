package com.taldalia.sdk.extension.plugin.listener;

/**
 * Result of an asynchronous plugin call (ads, gallery, camera): a code and a message or path.
 */
public interface ResultListener {

    void onSuccessResult(int code, String message);

    void onFailResult(int code, String message);
}
