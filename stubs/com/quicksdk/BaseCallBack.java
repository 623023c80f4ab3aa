// Stand-in for the QuickSDK channel SDK (sign-in/billing service), not the real library.
package com.quicksdk;

/**
 * Answer of a channel call such as Sdk.showPrivace.
 */
public interface BaseCallBack {

    void onSuccess(Object... objs);

    void onFailed(Object... objs);
}
