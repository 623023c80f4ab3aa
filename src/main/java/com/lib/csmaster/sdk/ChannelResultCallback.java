package com.lib.csmaster.sdk;

/**
 * Receives every result of a channel, told apart by its ActionCode.
 */
public interface ChannelResultCallback {

    void onSuccess(ActionCode actionCode, Object obj);

    void onFailure(ActionCode actionCode, int msgCode, String msg);
}
