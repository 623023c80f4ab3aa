// Stand-in for the QuickSDK channel SDK: the notifier it calls back.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Told the outcome of User.login. */
public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
