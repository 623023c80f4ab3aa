// Stand-in for the QuickSDK channel SDK: the notifier it calls back.
package com.quicksdk.notifier;

/** Told the outcome of Payment.pay. */
public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
