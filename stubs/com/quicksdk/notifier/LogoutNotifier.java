// Stand-in for the QuickSDK channel SDK: the notifier it calls back.
package com.quicksdk.notifier;

/** Told the outcome of User.logout. */
public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
