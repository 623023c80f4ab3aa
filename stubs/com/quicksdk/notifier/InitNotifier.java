// Stand-in for the QuickSDK channel SDK: the notifier it calls back.
package com.quicksdk.notifier;

/** Told the outcome of Sdk.init. */
public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
