// Stand-in for the QuickSDK channel SDK: the notifier it calls back.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Told when the player switches account in the channel's own UI. */
public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
