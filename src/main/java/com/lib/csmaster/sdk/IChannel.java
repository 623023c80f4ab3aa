package com.lib.csmaster.sdk;

import android.content.Context;

/**
 * What a channel adapter offers the master SDK plug-in: init, login, pay, role data, quit and its
 * SDK version. Results come back through the ChannelResultCallback given to init.
 */
public interface IChannel {

    /**
     * obj carries the channel's init parameters; every later result goes to callback.
     */
    void init(Context context, Object obj, ChannelResultCallback callback);

    void channelLogin(Context context);

    void channelPay(Context context, Object obj);

    void submitUserInfoData(Context context, Object extendDataTyp, Object extendData);

    void quitGame(Context context);

    String getChannelSdkVersion();
}
